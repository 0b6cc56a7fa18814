package com.dalvivel.android.component.scanbot.add;

import java.util.List;

import io.reactivex.functions.Consumer;

/**
 * Hides progress and then shows the related entities; unlike the complete and error listeners,
 * it does not check that a view is attached.
 */
final class UploadSuccessListener implements Consumer<List<String>> {
    private final ScanBotAddPresenter presenter;

    UploadSuccessListener(ScanBotAddPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void accept(List<String> entities) {
        presenter.getView().hideProgress();
        presenter.getView().showRelatedEntities(entities);
    }
}
