/*
 * Checks uploading saved sessions to UploadServer. There is one quiet upload of every session at
 * launch, and one from the records screen's button for the listed sessions, whose banner reports
 * the result. Uploads finish on another thread, so the checks wait with await().
 */
package com.example.cridaniel.blestand;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;

import java.util.List;
import java.util.function.BooleanSupplier;

public class UploadTest extends AppTest {

    /** Runs the main looper until the upload thread's work has landed. */
    static void await(BooleanSupplier done) throws InterruptedException {
        // Runs up to 500 rounds of 10 ms, about five seconds. Each round runs the main looper so
        // that results posted from the upload thread are handled.
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            idle();
        }
        assertTrue(done.getAsBoolean());
    }

    void quietUploadDone() throws InterruptedException {
        // justopen turning false marks the end of the launch-time upload.
        await(() -> !activity.justopen);
    }

    @Test
    public void uploadPostsTheListedSessions() throws Exception {
        launchWithSessions();
        quietUploadDone();
        activity.document.performClick();
        activity.upload_button.performClick();
        await(() -> "上傳成功...".equals(banner()));
        List<JSONObject> kept = server.sessions();
        // Three sessions come from the quiet upload plus Amy's two listed ones; index 3 is her
        // first.
        assertEquals(5, kept.size());
        JSONObject first = kept.get(3);
        assertEquals("Amy!@#test-test", first.getString("username"));
        assertEquals("1000", first.getString("starttime"));
        assertEquals("5000", first.getString("endtime"));
        // The per-hour field "2!#1" is sent as an array of its parts.
        assertEquals(new JSONArray("[\"2\",\"1\"]").toString(), first.getJSONArray("flipTimes").toString());
        assertEquals(new JSONArray("[\"1200\"]").toString(), first.getJSONArray("leaveTimes").toString());
        assertEquals(new JSONArray("[\"1500\"]").toString(), first.getJSONArray("longtimesitrtc").toString());
        assertEquals("2", first.getString("longtimesitset"));
        assertEquals("7000", kept.get(4).getString("endtime"));
    }

    @Test
    public void launchUploadsEverySessionQuietly() throws Exception {
        launchWithSessions();
        quietUploadDone();
        assertEquals(3, server.sessions().size());
        // Index 1 is Bob's session, whose last field is 5.
        assertEquals("5", server.sessions().get(1).getString("longtimesitset"));
        assertNull(banner());
    }

    @Test
    public void uploadFailingAfterAFailedQuietUploadSaysSo() throws Exception {
        // The server is stopped before launch, and launch() keeps a non-null server, so both
        // uploads go to a server that is down.
        server = new UploadServer();
        server.stop();
        launchWithSessions();
        quietUploadDone();
        assertNull(banner());
        activity.document.performClick();
        activity.upload_button.performClick();
        await(() -> "上傳失敗...".equals(banner()));
    }

    @Test
    public void uploadWithNothingListedSaysSo() throws Exception {
        launch();
        activity.document.performClick();
        activity.upload_button.performClick();
        // There is no await because the empty case answers at once.
        assertEquals("沒有資料...", banner());
    }
}
