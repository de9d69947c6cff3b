/*
 * Forwards each goods item click from a HomeTabGoodsAdapter to the owning HomeTabRvAdapter's goods
 * listener, passing id and type unchanged.
 */
package com.dallario.www.home.adapter;

class GoodsItemClickForwarder implements HomeTabGoodsAdapter.onItemGoodsClickListener {
	 private final HomeTabRvAdapter outer;

	GoodsItemClickForwarder(final HomeTabRvAdapter homeTabRvAdapter) {
		this.outer = homeTabRvAdapter;
	}

	 @Override
        public void OnItemClick(String id, String type) {
			 outer.onGoodsItemClickListner.onItemClick(id,type);
        }
	}
