/*
 * Checks the shared PhotoUploadController's queue using only state numbers. getNextUpload skips
 * the upload in state 5 and returns the state-2 uploads in the order they were added, moving on
 * once the current one's state changes. hasWaitingUploads stays true while one upload is in state
 * 3 and turns false once the rest are in 4 and 5. reset empties the queue.
 */
package com.mibelix.ibike.module.stream.journal.model;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class PhotoUploadControllerTest {
    private static PhotoUpload upload(int state) {
        PhotoUpload upload = new PhotoUpload();
        upload.setUploadState(state);
        return upload;
    }

    @Test
    public void serviceTakesWaitingPicturesInTurnUntilNoneIsPending() {
        PhotoUploadController controller = PhotoUploadController.getInstance();
        // getInstance returns a shared instance, so state left by earlier tests is cleared first.
        controller.reset();
        PhotoUpload done = upload(5);
        PhotoUpload first = upload(2);
        PhotoUpload second = upload(2);
        controller.addUpload(done);
        controller.addUpload(first);
        controller.addUpload(second);

        // The state-5 upload is skipped; changing first's state, not the call itself, is what
        // makes second come next.
        assertSame(first, controller.getNextUpload());
        first.setUploadState(3);
        assertSame(second, controller.getNextUpload());
        second.setUploadState(4);
        // No upload is left in state 2, yet one in state 3 still counts as waiting until it moves
        // to 5.
        assertNull(controller.getNextUpload());
        assertTrue(controller.hasWaitingUploads());
        first.setUploadState(5);
        assertFalse(controller.hasWaitingUploads());

        // reset drops even an upload still in state 2.
        controller.addUpload(upload(2));
        controller.reset();
        assertNull(controller.getNextUpload());
    }
}
