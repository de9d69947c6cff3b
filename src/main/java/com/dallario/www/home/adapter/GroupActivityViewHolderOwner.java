/*
 * Pairs a HomeTabRvAdapter with one of its GroupActivityViewHolder instances so listeners such as
 * GroupActivityAnimationListener can reach that holder's views.
 */
package com.dallario.www.home.adapter;

class GroupActivityViewHolderOwner {
	 final HomeTabRvAdapter owner;
	 final HomeTabRvAdapter.GroupActivityViewHolder viewHolder;
	 GroupActivityViewHolderOwner(final HomeTabRvAdapter homeTabRvAdapter, final HomeTabRvAdapter.GroupActivityViewHolder viewHolder){
	  this.owner = homeTabRvAdapter;
	  this.viewHolder = viewHolder;
	 }
	}
