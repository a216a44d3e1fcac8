/*
 * Builds and drives the account list page of HomePageActivity. The constructor inflates the home
 * layout, loads all accounts and categories through SecretDatabaseHelper, and fills a flat
 * ListView and an ExpandableListView grouped by category; showList decides which one is visible.
 * bindListeners hands this view to the package's listener classes; the package-visible fields such
 * as keyword, showList and accounts are what filterAccounts, updateListVisibility and applyTheme
 * read. filterAccounts narrows accounts by keyword and pushes the result to both adapters through
 * refreshList. applyTheme picks drawables by AppConfig.themeColor, and reload fetches fresh data
 * and filters it again.
 */
package com.galnono.secret.ui.home;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.galnono.secret.R;
import com.galnono.secret.common.AppConfig;
import com.galnono.secret.common.ImageUtils;
import com.galnono.secret.dao.SecretDatabaseHelper;
import com.galnono.secret.model.Category;
import com.galnono.secret.model.Photo;
import com.galnono.secret.ui.dialog.CommonDialog;
import com.galnono.secret.ui.home.adapter.CategoryAdapter;
import com.galnono.secret.ui.home.adapter.FileListAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class HomeView
{
	private View rootView;

	private RelativeLayout menuLayout;
	private LinearLayout scanLayout;
	private ImageButton themeButton;
	private ImageButton addButton;
	private ImageView searchIcon;
	Button scanAllButton;
	Button scanCategoryButton;
	private EditText searchEditText;
	private ListView listView;
	private ExpandableListView expandableListView;
	private FileListAdapter listAdapter;
	CategoryAdapter categoryAdapter;
	/**
	 * Every account from the last database read; filtering never changes it.
	 */
	List accounts;
	/**
	 * Result of the last non-blank keyword filter; it is rebuilt on each filter pass.
	 */
	List filteredAccounts;
	private List categories;
	private CommonDialog dialog;
	private List groups;
	/**
	 * True shows the flat list and false the grouped list; applyTheme also uses it to decide which
	 * scan button gets the themed background.
	 */
	boolean showList = true;
	/**
	 * A blank value means no filtering.
	 */
	String keyword = "";

	private Context context;
	private LayoutInflater inflater;
	SecretDatabaseHelper dataManager;
	Handler handler;

	/**
	 * initViews must run before bindListeners because the listeners attach to the views it finds.
	 */
	public HomeView(Context context, LayoutInflater inflater,
			SecretDatabaseHelper dataManager, Handler handler)
	{
		this.context = context;
		this.inflater = inflater;
		this.dataManager = dataManager;
		this.handler = handler;
		initViews();
		bindListeners();
	}

	/**
	 * The message includes the account name, and the dialog can only be closed through its
	 * buttons. DeleteDialogCallback is given both this view and the photo to delete.
	 */
	void confirmDelete(Photo photo)
	{
		dialog = new CommonDialog(this.context, "确定要删除 "
				+ photo.getAccount() + " 吗?", 1,
				new DeleteDialogCallback(this,
						photo));
		dialog.setDialogTitle("删除提示");
		dialog.setCanceledOnTouchOutside(false);
		dialog.setCancelable(false);
		dialog.show();
	}

	/**
	 * Both adapters get the same account set, so switching between flat and grouped views shows
	 * the same accounts. With a keyword set, every group that has at least one match is expanded
	 * so the matches are visible without tapping.
	 */
	private void refreshList(List accountList)
	{
		listAdapter.setData(accountList);
		listAdapter.notifyDataSetChanged();

		groups = groupByCategory(accountList);
		categoryAdapter.setData(groups);
		categoryAdapter.notifyDataSetChanged();

		if (!ImageUtils.isBlank(keyword))
		{
			for (int i = 0, count = groups.size(); i < count; i++)
			{
				if (categoryAdapter.getChildrenCount(i) > 0)
				{
					expandableListView.expandGroup(i);
				}
			}
		}
	}

	/**
	 * Makes one map per category, in the order of categories, including categories with no
	 * accounts. Each map has "list", "id", "name" and "size". An account whose categoryId matches
	 * no category appears in no group. For example, categories A and B with accounts a1(A), a2(A)
	 * and b1(B) give [{A, size 2}, {B, size 1}].
	 */
	private List groupByCategory(List accountList)
	{
		List groups = new ArrayList();
		Category category = null;
		Map group = null;
		List listChild = null;

		for (Object obj : categories)
		{
			category = (Category) obj;
			group = new HashMap();
			listChild = new ArrayList();
			for (Object obj2 : accountList)
			{
				Photo account = (Photo) obj2;
				if (category.getCategoryId().equals(account.getCategoryId()))
				{
					listChild.add(account);
				}
			}

			group.put("list", listChild);
			group.put("id", category.getCategoryId());
			group.put("name", category.getCategoryName());
			group.put("size", listChild.size());
			groups.add(group);
		}

		return groups;
	}

	private void initViews()
	{
		this.rootView = this.inflater.inflate(R.layout.home, null);
		this.menuLayout = (RelativeLayout) rootView
				.findViewById(R.id.menu_layout);
		this.scanLayout = (LinearLayout) rootView
				.findViewById(R.id.scan_layout);
		this.themeButton = (ImageButton) rootView
				.findViewById(R.id.home_top_theme_imageV);
		this.addButton = (ImageButton) rootView
				.findViewById(R.id.home_top_add_imageV);
		this.searchIcon = (ImageView) rootView
				.findViewById(R.id.home_search_imageV);
		this.scanAllButton = (Button) rootView
				.findViewById(R.id.scan_all_btn);
		this.scanCategoryButton = (Button) rootView
				.findViewById(R.id.scan_category_btn);
		this.searchEditText = (EditText) rootView
				.findViewById(R.id.home_search_editText);
		this.listView = (ListView) rootView.findViewById(R.id.home_listV);
		this.expandableListView = (ExpandableListView) rootView
				.findViewById(R.id.home_expandable_listV);

		this.accounts = this.dataManager.getAllAccounts();
		this.listAdapter = new FileListAdapter(this.context, dataManager);
		this.listAdapter.setData(accounts);
		this.listView.setAdapter(this.listAdapter);

		// Categories must be loaded before groupByCategory, which loops over them.
		this.categories = this.dataManager.getAllCategories();
		this.categoryAdapter = new CategoryAdapter(this.context, dataManager);
		this.groups = groupByCategory(accounts);
		this.categoryAdapter.setData(groups);
		this.expandableListView.setAdapter(this.categoryAdapter);

		// Theme and visibility are applied last, because both need every view found above.
		this.applyTheme();
		updateListVisibility();
	}

	private void bindListeners()
	{
		this.addButton.setOnClickListener(new AddClickListener(this));

		this.themeButton.setOnClickListener(new ThemeClickListener(this));

		this.scanAllButton
				.setOnTouchListener(new ScanAllTouchListener(this));

		this.scanCategoryButton
				.setOnTouchListener(new ScanCategoryTouchListener(this));

		this.listView.setOnItemClickListener(new FileItemClickListener(this));

		this.listView.setOnItemLongClickListener(new FileItemLongClickListener(this));

		this.expandableListView.setOnChildClickListener(new CategoryChildClickListener(this));

		this.expandableListView
				.setOnItemLongClickListener(new CategoryItemLongClickListener(this));

		this.searchEditText.addTextChangedListener(new SearchTextWatcher(this));
	}

	final void updateListVisibility()
	{
		if (this.showList)
		{
			this.listView.setVisibility(View.VISIBLE);
			this.expandableListView.setVisibility(View.GONE);
		}

		else
		{
			this.listView.setVisibility(View.GONE);
			this.expandableListView.setVisibility(View.VISIBLE);
		}
	}

	final void filterAccounts()
	{
		// An empty account list or a blank keyword shows every account unfiltered.
		if (accounts == null || accounts.size() == 0 || ImageUtils.isBlank(keyword))
		{
			refreshList(accounts);
		}

		else
		{
			filteredAccounts = new ArrayList();
			for (Object obj : accounts)
			{
				Photo info = (Photo) obj;
				// Case-insensitive substring match on the account name or the remark, both
				// lowercased with Locale.CHINA. For example, the keyword "Bank" matches the remark
				// "my bank card".
				if (info.getAccount().toLowerCase(Locale.CHINA)
						.contains(keyword.toLowerCase(Locale.CHINA))
						|| info.getRemark().toLowerCase(Locale.CHINA)
								.contains(keyword.toLowerCase(Locale.CHINA)))
				{
					filteredAccounts.add(info);
				}
			}

			refreshList(filteredAccounts);
		}
	}

	public View getView()
	{
		return rootView;
	}

	/**
	 * Each of "red", "green" and "orange" sets the same set of backgrounds from its own drawables;
	 * any other value leaves the current look. In list mode the category scan button gets the
	 * themed background and the all button none; in grouped mode it is the other way round.
	 */
	public void applyTheme()
	{
		if (AppConfig.themeColor.equals("red"))
		{
			this.menuLayout.setBackgroundResource(R.drawable.red_bar_bg);
			this.scanLayout.setBackgroundResource(R.drawable.red_scan_bg);
			if (this.showList)
			{
				this.scanAllButton.setBackgroundResource(0);
				this.scanCategoryButton
						.setBackgroundResource(R.drawable.red_scan_category);
			}

			else
			{
				this.scanAllButton
						.setBackgroundResource(R.drawable.red_scan_all);
				this.scanCategoryButton.setBackgroundResource(0);
			}

			this.themeButton
					.setBackgroundResource(R.xml.red_theme_btn_selector);

			this.addButton.setBackgroundResource(R.xml.red_add_btn_selector);
			this.searchIcon.setImageResource(R.drawable.red_search_iocn);

			expandableListView.setGroupIndicator(this.context.getResources()
					.getDrawable(R.xml.red_expandable_listview_selector));

			this.searchEditText.setBackgroundResource(R.xml.red_edittext_selector);
		}

		else if (AppConfig.themeColor.equals("green"))
		{
			this.menuLayout.setBackgroundResource(R.drawable.green_bar_bg);
			this.scanLayout.setBackgroundResource(R.drawable.green_scan_bg);
			if (this.showList)
			{
				this.scanAllButton.setBackgroundResource(0);
				this.scanCategoryButton
						.setBackgroundResource(R.drawable.green_scan_category);
			}

			else
			{
				this.scanAllButton
						.setBackgroundResource(R.drawable.green_scan_all);
				this.scanCategoryButton.setBackgroundResource(0);
			}

			this.themeButton
					.setBackgroundResource(R.xml.green_theme_btn_selector);

			this.addButton.setBackgroundResource(R.xml.green_add_btn_selector);
			this.searchIcon.setImageResource(R.drawable.green_search_iocn);

			expandableListView
					.setGroupIndicator(
							this.context
									.getResources()
									.getDrawable(
											R.xml.green_expandable_listview_selector));

			this.searchEditText
					.setBackgroundResource(R.xml.green_edittext_selector);
		}

		else if (AppConfig.themeColor.equals("orange"))
		{
			this.menuLayout.setBackgroundResource(R.drawable.orange_bar_bg);
			this.scanLayout.setBackgroundResource(R.drawable.orange_scan_bg);
			if (this.showList)
			{
				this.scanAllButton.setBackgroundResource(0);
				this.scanCategoryButton
						.setBackgroundResource(R.drawable.orange_scan_category);
			}

			else
			{
				this.scanAllButton
						.setBackgroundResource(R.drawable.orange_scan_all);
				this.scanCategoryButton.setBackgroundResource(0);
			}

			this.themeButton
					.setBackgroundResource(R.xml.orange_theme_btn_selector);

			this.addButton.setBackgroundResource(R.xml.orange_add_btn_selector);
			this.searchIcon.setImageResource(R.drawable.orange_search_iocn);

			expandableListView
					.setGroupIndicator(
							this.context
									.getResources()
									.getDrawable(
											R.xml.orange_expandable_listview_selector));

			this.searchEditText
					.setBackgroundResource(R.xml.orange_edittext_selector);
		}
	}

	public void reload()
	{
		this.accounts = this.dataManager
				.getAllAccounts();
		this.categories = this.dataManager
				.getAllCategories();
		// The current keyword is kept, so the fresh data is filtered again and the groups are
		// rebuilt from the reloaded categories.
		this.filterAccounts();
	}
}
