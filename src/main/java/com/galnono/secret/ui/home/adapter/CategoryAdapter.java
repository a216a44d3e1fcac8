/*
 * Feeds the home screen's expandable list from a list of group maps set through setData. Group
 * headers come from each map's "name" and "size", and child rows are the map's "list" entries.
 * Those rows are drawn by FileListAdapter.bindAccountRow, so both lists look alike.
 */
package com.galnono.secret.ui.home.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.galnono.secret.dao.SecretDatabaseHelper;
import com.galnono.secret.model.Photo;

import java.util.List;
import java.util.Map;

/**
 * Accounts by category. Each group is a map with "list", "id", "name" and "size".
 */
public class CategoryAdapter extends BaseExpandableListAdapter
{
	private List groups;
	private Context context;
	private SecretDatabaseHelper dataManager;

	public CategoryAdapter(Context context, SecretDatabaseHelper dataManager)
	{
		this.context = context;
		this.dataManager = dataManager;
	}

	public void setData(List groups)
	{
		this.groups = groups;
	}

	/**
	 * Each group map must hold a List under "list"; the count and child lookups both read it here.
	 */
	private List children(int groupPosition)
	{
		return (List) ((Map) groups.get(groupPosition)).get("list");
	}

	@Override
	public int getGroupCount()
	{
		// Until setData runs, groups is null and the list shows no groups; the other lookups
		// assume setData has been called.
		return groups == null ? 0 : groups.size();
	}

	@Override
	public int getChildrenCount(int groupPosition)
	{
		return children(groupPosition).size();
	}

	@Override
	public Object getGroup(int groupPosition)
	{
		return groups.get(groupPosition);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition)
	{
		return children(groupPosition).get(childPosition);
	}

	@Override
	public long getGroupId(int groupPosition)
	{
		// Ids are plain positions, which matches hasStableIds returning false.
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition)
	{
		return childPosition;
	}

	@Override
	public boolean hasStableIds()
	{
		return false;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent)
	{
		// The built-in layout's root is a TextView, so a recycled view can be cast and reused
		// directly.
		TextView view = (TextView) convertView;
		if (view == null)
		{
			view = (TextView) LayoutInflater.from(context).inflate(
					android.R.layout.simple_expandable_list_item_1, parent, false);
		}
		Map group = (Map) groups.get(groupPosition);
		// The count shown is the map's "size" value, not the list's length; a group named mail
		// with size 2 reads "mail (2)".
		view.setText(group.get("name") + " (" + group.get("size") + ")");
		return view;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild,
			View convertView, ViewGroup parent)
	{
		return FileListAdapter.bindAccountRow(context, dataManager,
				(Photo) getChild(groupPosition, childPosition), convertView, parent);
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition)
	{
		// Children must be selectable for the list to deliver child taps to its
		// OnChildClickListener.
		return true;
	}
}
