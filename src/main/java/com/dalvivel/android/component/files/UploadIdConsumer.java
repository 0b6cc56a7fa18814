/*
 * A doOnSuccess hook in uploadFile that stores the created entry's id in the presenter's
 * uploadedFileId, so undoUpload can delete that entry if the upload is disposed.
 */
package com.dalvivel.android.component.files;

import com.dalvivel.android.data.api.dto.FileDTO;

import io.reactivex.functions.Consumer;

final class UploadIdConsumer implements Consumer<Object> {
   private final FilesPresenter presenter;

   @Override
   public void accept(Object fileData) {
      this.presenter.uploadedFileId = ((FileDTO)fileData).getId();
   }

   UploadIdConsumer(FilesPresenter presenter) {
      this.presenter = presenter;
   }
}
