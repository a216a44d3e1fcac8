/*
 * Reports a tapped category to the caller and closes the category dialog. It sends result code 1
 * with the row's id and name in a Bundle.
 */
package com.galnono.secret.ui.category;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;

class CategoryItemClickListener implements AdapterView.OnItemClickListener {
	final CategoryDialog owner;
	
	CategoryItemClickListener(CategoryDialog owner){
		this.owner = owner;
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Moves the dialog's current cursor to the tapped position and reads the _id and name
		// columns from it.
		owner.cursor.moveToPosition(position);
		int categoryId = owner.cursor.getInt(owner.cursor
				.getColumnIndex("_id"));
		String categoryName = owner.cursor.getString(owner.cursor
				.getColumnIndex("name"));

		Message msg = new Message();
		msg.what = 1;
		Bundle data = new Bundle();
		data.putInt("categoryId", categoryId);
		data.putString("categoryName", categoryName);
		msg.obj = data;
		owner.resultHandler.sendMessage(msg);

		// Called last because dismiss closes the cursor that was read above.
		owner.dismiss();
	}
}
