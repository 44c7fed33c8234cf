package com.pelvelio.carbook.home.activity;

/**
 * Submits the chosen car (10005) off the UI thread and hands the reply, with the names of the
 * choice, to the handler.
 */
class SeriesLoadTask implements Runnable {

    private final SelectorCarActivity owner;
    final String carId;
    final String carName;
    final String yearName;
    final String modelName;
    final String logoUrl;

    SeriesLoadTask(SelectorCarActivity owner, String carId, String carName, String yearName, String modelName, String logoUrl) {
        this.owner = owner;
        this.carId = carId;
        this.carName = carName;
        this.yearName = yearName;
        this.modelName = modelName;
        this.logoUrl = logoUrl;
    }

    @Override
    public void run() {
        owner.newCarInfo = owner.httpHelper.summitChangeCar(owner.uid, carId, owner.yearId, owner.seriesId, owner.modelId);
        owner.handler.obtainMessage(SelectorHandler.CAR_SUBMITTED, this).sendToTarget();
    }
}
