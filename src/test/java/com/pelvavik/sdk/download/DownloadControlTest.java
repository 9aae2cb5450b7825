/*
 * Tests the shared DownloadControl queue against LoopbackServer on port 18080. getImpl gives the
 * same instance in every test, so setUp and tearDown empty mDownloadList around starting and
 * stopping the server. Some beans are added straight to the list as queued entries, while others
 * go through start and are polled until their status changes.
 */
package com.pelvavik.sdk.download;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.ixviza.lib.LuaCapture;

import java.io.File;

import loopback.LoopbackServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DownloadControlTest {
    private static final String BASE = "http://127.0.0.1:18080/download/";
    private final DownloadControl control = DownloadControl.getImpl();

    @Before
    public void setUp() {
        LoopbackServer.start();
        control.mDownloadList.clear();
    }

    @After
    public void tearDown() {
        control.mDownloadList.clear();
        LoopbackServer.stop();
    }

    /** logic: -100 not queued, 0 queued and not yet done, 6 failed, -3 done (file there). */
    @Test
    public void logicFollowsTheDownload() throws Exception {
        // A url that is not in the list gives -100.
        assertEquals(-100, control.logic(BASE + "a.apk"));

        DownloadBean queued = bean(BASE + "q.apk", "q_1");
        // Queued with a local path but no file on disk, it gives 0.
        queued.localpath = control.getLocalPath() + File.separator + "q_1.apk";
        control.mDownloadList.add(queued);
        assertEquals(0, control.logic(queued.url));

        // This path fails on the loopback server, so the download ends with status -1 and logic
        // reports 6.
        DownloadBean failed = bean("http://127.0.0.1:18080/nothing/b.apk", "b_1");
        control.start(failed);
        LuaCapture.idleUntil(() -> failed.status == -1);
        assertEquals(6, control.logic(failed.url));

        DownloadBean done = bean(BASE + "c.apk", "c_1");
        done.localpath = control.getLocalPath() + File.separator + "c_1.apk";
        // Creating the empty file is what makes logic report -3 for a bean that never downloaded.
        new File(done.localpath).getParentFile().mkdirs();
        new File(done.localpath).createNewFile();
        control.mDownloadList.add(done);
        assertEquals(-3, control.logic(done.url));
    }

    /** The queue holds a url once, drops a download when it completes, and remove drops the entry and its file. */
    @Test
    public void queueRules() throws Exception {
        DownloadBean bean = bean(BASE + "sanguo.apk", "sanguo_7");
        bean.gameId = 7;
        control.start(bean);
        // Starting the same bean twice still leaves one entry.
        control.start(bean);
        assertEquals(1, control.getTaskSize());
        assertTrue(control.isDownloading(7));
        assertFalse(control.isDownloading(8));
        DownloadBean waiting = bean(BASE + "waiting.apk", "waiting_1");
        control.mDownloadList.add(waiting);
        // Status -3 marks completion. The finished download leaves the list, so the one entry
        // counted is waiting.
        LuaCapture.idleUntil(() -> bean.status == -3);
        assertEquals(bean.totalBytes, bean.soFarBytes);
        assertEquals(1, control.getTaskSize());
        assertEquals(waiting, control.getDownloadBean(waiting.url));
        File file = new File(bean.localpath);
        assertTrue(file.exists());

        control.mDownloadList.add(bean);
        DownloadBean other = bean(BASE + "other.apk", "other_1");
        other.gameId = 7;
        other.localpath = bean.localpath;
        // other has a different url but the same gameId and localpath, yet bean's entry is dropped
        // and the file deleted.
        control.remove(other);
        assertNull(control.getDownloadBean(bean.url));
        assertFalse(file.exists());
    }

    /**
     * gameId starts at -1; tests that check isDownloading set a real id.
     */
    private static DownloadBean bean(String url, String name) {
        DownloadBean bean = new DownloadBean();
        bean.url = url;
        bean.name = name;
        bean.gameId = -1;
        return bean;
    }
}
