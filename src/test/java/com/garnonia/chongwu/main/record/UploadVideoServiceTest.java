/*
 * Drives the upload service under Robolectric against a local API server and a stalling HTTP host,
 * and checks the upload state stored in the draft database after each start command. The helper
 * start builds the service intent with a RecordVideo and a cancel flag. The helper saved re-reads
 * the stored draft by file name, so each assertion sees what the service wrote rather than the
 * test's own object. The first test swaps the static upload host for the stalling server and
 * restores it in a finally block, because that field is shared by every test. The second test
 * hands a null intent straight to onStartCommand.
 */
package com.garnonia.chongwu.main.record;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.garnonia.chongwu.AppTestSupport;
import com.garnonia.chongwu.common.entity.RecordVideo;
import com.garnonia.chongwu.component.control.WebControl;
import com.garnonia.chongwu.component.dao.RecordVideoDao;
import com.garnonia.chongwu.component.service.UploadVideoService;
import com.sun.net.httpserver.HttpServer;

import localserver.LocalApiServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.io.File;
import java.net.InetSocketAddress;
import java.util.concurrent.CountDownLatch;

/** The upload service's rules: a failed or cancelled upload keeps the draft (state 0); a queued one is dropped on cancel. */
@RunWith(RobolectricTestRunner.class)
public class UploadVideoServiceTest {

    /**
     * Builds the intent the service handles; setPackage confines it to this app, and cancel
     * chooses cancelling over queueing the video.
     */
    static Intent start(RecordVideo v, boolean cancel) {
        Application app = RuntimeEnvironment.getApplication();
        return new Intent(UploadVideoService.SERVICE_ACTION).setPackage(app.getPackageName())
                .putExtra("recordVideo", v).putExtra("cancel_upload", cancel);
    }

    /**
     * Reads a fresh row keyed by file name, such as "u1.mp4"; it returns null once the draft is
     * removed, which the last step of the first test waits for.
     */
    static RecordVideo saved(String name) {
        return new RecordVideoDao(RuntimeEnvironment.getApplication()).findByKey(name);
    }

    @Test
    public void failureAndCancelKeepTheDraft() throws Exception {
        LocalApiServer server = AppTestSupport.startServer();
        AppTestSupport.login(server, "13900001401", "上传人");
        // An upload host that takes the file and never answers.
        CountDownLatch never = new CountDownLatch(1);
        // Port 0 lets the system pick a free port, which is read back through getAddress to build
        // the upload URL.
        HttpServer stall = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // A cached pool gives each stalled request its own thread; without an executor, one
        // blocked handler would hold up every later request.
        stall.setExecutor(java.util.concurrent.Executors.newCachedThreadPool());
        // The handler never sends a response, so the transfer hangs until the latch is released or
        // the server stops.
        stall.createContext("/", ex -> {
            try {
                never.await();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        });
        stall.start();
        // The real upload host, kept so it can be restored before the final upload and again in
        // the finally block.
        String upload = WebControl.IMAGEUPLOAD;
        WebControl.IMAGEUPLOAD = "http://127.0.0.1:" + stall.getAddress().getPort() + "/res/";
        try {
            RecordVideo a = ReleaseVideoTest.recording("u1", 50000);
            a.setExplain("一");
            RecordVideo b = ReleaseVideoTest.recording("u2", 100);
            b.setExplain("二");
            // Start id 1; each later startCommand on this controller passes the next id (2, 3, 4),
            // as the system would.
            ServiceController<UploadVideoService> controller = Robolectric.buildService(UploadVideoService.class, start(a, false)).create().startCommand(0, 1);
            UploadVideoService service = controller.get();
            // State 1 marks the running upload; the wait is needed because the transfer does not
            // run on the test thread.
            assertTrue(AppTestSupport.waitFor(() -> saved("u1.mp4").getUploadState() == 1));
            // A second video waits in the queue (state 3); cancelling it drops it (state 0).
            controller.withIntent(start(b, false)).startCommand(0, 2);
            assertEquals(3, saved("u2.mp4").getUploadState());
            controller.withIntent(start(b, true)).startCommand(0, 3);
            assertEquals(0, saved("u2.mp4").getUploadState());
            // Cancelling the running one stops its transfer: the draft stays, state 0, progress 0, and the queue ends.
            controller.withIntent(start(a, true)).startCommand(0, 4);
            assertTrue(AppTestSupport.waitFor(() -> saved("u1.mp4").getUploadState() == 0));
            assertEquals(0, saved("u1.mp4").getUploadProgress());
            // Once the only running transfer is cancelled and nothing is left in the queue, the
            // service stops itself.
            assertTrue(shadowOf(service).isStoppedBySelf());
            assertTrue(new File(a.getFilePath()).exists());

            // An upload host that can't be reached fails the transfer the same way.
            never.countDown();
            // Releasing the latch frees the stalled handler threads, and stop(0) closes the port
            // at once, so the next upload finds no host.
            stall.stop(0);
            // A new service is built for b because the first one has already stopped itself.
            ServiceController<UploadVideoService> again = Robolectric.buildService(UploadVideoService.class, start(b, false)).create().startCommand(0, 1);
            assertTrue(AppTestSupport.waitFor(() -> shadowOf(again.get()).isStoppedBySelf()));
            assertEquals(0, saved("u2.mp4").getUploadState());
            // A failed transfer stores no file URI, so the next attempt starts again from the
            // local file.
            assertEquals(null, saved("u2.mp4").getFileUri());
            assertTrue(new File(b.getFilePath()).exists());

            // Back on the local server the draft is released and removed.
            WebControl.IMAGEUPLOAD = upload;
            // The host is restored first, so this upload succeeds; success is detected by the
            // draft row disappearing.
            Robolectric.buildService(UploadVideoService.class, start(b, false)).create().startCommand(0, 1);
            assertTrue(AppTestSupport.waitFor(() -> saved("u2.mp4") == null));
        } finally {
            // Repeated here so that a failing assertion still frees the handler threads and
            // restores the shared static host.
            never.countDown();
            stall.stop(0);
            WebControl.IMAGEUPLOAD = upload;
        }
    }

    @Test
    public void restartWithoutIntentQueuesNothing() {
        // The system restarts the sticky service with no intent.
        UploadVideoService service = Robolectric.buildService(UploadVideoService.class).create().get();
        // 1 is Service.START_STICKY: with no intent to read, nothing is queued and the service
        // asks to be restarted.
        assertEquals(1, service.onStartCommand(null, 0, 1));
    }
}
