package com.pelvelio.carbook.system_messages.activity;

/**
 * Asks for the maintenance shops (50001, type "2") around the located position, off the UI
 * thread; the list goes to shops and the handler gets message 0.
 */
class LoadNearShopTask implements Runnable {

	private final NearShopActivity owner;

	LoadNearShopTask(NearShopActivity owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		// The position is sent as decimal text; "2" picks maintenance shops.
		owner.shops = owner.httpHelper.getNewCarShop(owner.uid, String.valueOf(owner.latitude),
				String.valueOf(owner.longitude), "2");
		owner.handler.sendEmptyMessage(0);
	}
}
