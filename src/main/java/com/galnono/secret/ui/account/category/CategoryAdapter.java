/*
 * Lists categories from a cursor in a list. In editable mode each row also shows a delete button
 * and an edit button, and each button posts a message for its row to the handler given to the
 * constructor. The cursor must provide the columns _id, name and userDefine, because
 * getColumnIndex returns -1 for a missing column and the read then fails. The AppConfig.themeColor
 * theme picks the button artwork.
 */
package com.galnono.secret.ui.account.category;

import android.content.Context;
import android.database.Cursor;
import android.os.Handler;
import android.support.v4.widget.CursorAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import com.galnono.secret.R;
import com.galnono.secret.common.AppConfig;

public class CategoryAdapter extends CursorAdapter {

    private boolean editable = false;
    Handler handler;
    private LayoutInflater inflater;

    public CategoryAdapter(Context context, Cursor c, Handler handler) {
        // A flags value of 0 turns off the adapter's automatic requery and content observation.
        super(context, c, 0);
        this.handler = handler;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        return inflater.inflate(R.layout.select_category_item, parent, false);
    }

    @Override
    public void bindView(View view, Context context, Cursor cursor) {
        int id = cursor.getInt(cursor.getColumnIndex("_id"));
        String name = cursor.getString(cursor.getColumnIndex("name"));
        int userDefine = cursor.getInt(cursor.getColumnIndex("userDefine"));

        TextView textView = (TextView) view.findViewById(R.id.category_item_text);
        ImageButton delBtn = (ImageButton) view.findViewById(R.id.category_item_delete_btn);
        ImageButton editBtn = (ImageButton) view.findViewById(R.id.category_item_edit_btn);

        textView.setText(name);

        // When the row itself is not clickable or focusable, the list receives item clicks.
        // Clickable rows in edit mode take the touch instead, leaving it to the two buttons.
        if (!editable) {
            delBtn.setVisibility(View.GONE);
            editBtn.setVisibility(View.GONE);
            view.setClickable(false);
            view.setFocusable(false);
            delBtn.setFocusable(false);
            editBtn.setFocusable(false);
        } else {
            delBtn.setVisibility(View.VISIBLE);
            editBtn.setVisibility(View.VISIBLE);
            delBtn.setFocusable(true);
            editBtn.setFocusable(true);
            view.setClickable(true);
            view.setFocusable(true);
            // Listeners are recreated on every bind because rows are recycled. Each one must carry
            // the id of the row now shown.
            delBtn.setOnClickListener(new DeleteClickListener(this, id));

            editBtn.setOnClickListener(new EditClickListener(this, id, name, userDefine));

            if (AppConfig.themeColor.equals("red")) {
                delBtn.setBackgroundResource(R.drawable.red_delete);
                editBtn.setBackgroundResource(R.drawable.red_edit);
            } else if (AppConfig.themeColor.equals("green")) {
                delBtn.setBackgroundResource(R.drawable.green_delete);
                editBtn.setBackgroundResource(R.drawable.green_edit);
            } else if (AppConfig.themeColor.equals("orange")) {
                delBtn.setBackgroundResource(R.drawable.orange_delete);
                editBtn.setBackgroundResource(R.drawable.orange_edit);
            }
        }
    }

    /**
     * Triggers no refresh by itself, so the change appears only as rows are bound again.
     */
    public void setEditable(boolean bool) {
        this.editable = bool;
    }
}
