/*
 * Draws the home screen's flat account list from a list handed over with setData. Each row is
 * built by the static bindAccountRow, which CategoryAdapter also calls for its child rows.
 */
package com.galnono.secret.ui.home.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.galnono.secret.R;
import com.galnono.secret.common.ImageUtils;
import com.galnono.secret.dao.SecretDatabaseHelper;
import com.galnono.secret.model.Photo;

import java.util.List;

/**
 * Flat list of accounts: icon, account name and remark on each row.
 */
public class FileListAdapter extends BaseAdapter
{
	private List data;
	private Context context;
	private SecretDatabaseHelper dataManager;

	public FileListAdapter(Context context, SecretDatabaseHelper dataManager)
	{
		this.context = context;
		this.dataManager = dataManager;
	}

	public void setData(List data)
	{
		// The adapter keeps the caller's list itself, not a copy.
		this.data = data;
	}

	@Override
	public int getCount()
	{
		// A null list, before setData, shows as an empty list.
		return data == null ? 0 : data.size();
	}

	@Override
	public Object getItem(int position)
	{
		return data.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		return bindAccountRow(context, dataManager, (Photo) data.get(position), convertView, parent);
	}

	/**
	 * Reuses a recycled row when given one and inflates home_list_item otherwise. Inflating
	 * against parent without attaching gives the row the parent's layout params, and the list
	 * attaches the row itself.
	 */
	static View bindAccountRow(Context context, SecretDatabaseHelper dataManager, Photo photo,
			View convertView, ViewGroup parent)
	{
		View view = convertView;
		if (view == null)
		{
			view = LayoutInflater.from(context).inflate(R.layout.home_list_item, parent, false);
		}
		// The icon is loaded by image id through ImageUtils, using the database helper.
		ImageUtils.setImageFromRepository((ImageView) view.findViewById(R.id.home_item_icon),
				photo.getImageId(), context, dataManager);
		((TextView) view.findViewById(R.id.home_item_account)).setText(photo.getAccount());
		((TextView) view.findViewById(R.id.home_item_remark)).setText(photo.getRemark());
		return view;
	}
}
