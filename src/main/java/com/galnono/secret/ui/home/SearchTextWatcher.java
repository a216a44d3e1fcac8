/*
 * Only afterTextChanged acts: it stores the box's whole text as the home view's keyword and then
 * calls filterAccounts. The other two callbacks are required by TextWatcher and left empty.
 */
package com.galnono.secret.ui.home;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Filters the lists by the search box's text.
 */
class SearchTextWatcher implements TextWatcher
{

	final HomeView homeView;

	SearchTextWatcher(HomeView homeView)
	{
		this.homeView = homeView;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after)
	{
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count)
	{
	}

	@Override
	public void afterTextChanged(Editable s)
	{
		// The keyword is stored before filtering so filterAccounts sees the new text; an empty box
		// stores an empty keyword.
		homeView.keyword = s.toString();
		homeView.filterAccounts();
	}
}
