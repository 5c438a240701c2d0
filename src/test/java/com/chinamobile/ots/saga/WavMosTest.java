/*
 * Runs the library end to end on a Robolectric phone. The test first stores a waiting recording
 * row and writes a matching wav file, then starts the library. The library must log in, upload the
 * wav (seen as a rise in SagaTestSupport's wavs count) and delete the local file. After that, the
 * MOS check thread must report a score for the same tag. tearDown stops the library after each
 * test, so a started library does not carry over into the next test.
 */
package com.chinamobile.ots.saga;

import static com.chinamobile.ots.saga.SagaTestSupport.count;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.os.Environment;

import com.chinamobile.ots.OTSDirManager;
import com.chinamobile.ots.OTSLibraryInit;
import com.chinamobile.ots.saga.login.LoginManager;
import com.chinamobile.ots.saga.moscheck.MosBean;
import com.chinamobile.ots.saga.moscheck.MosCheckManager;
import com.chinamobile.ots.saga.moscheck.db.Mos_Database;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

@RunWith(RobolectricTestRunner.class)
public class WavMosTest {

    @After
    public void tearDown() {
        SagaTestSupport.stopLibrary();
    }

    @Test
    public void recordingIsUploadedThenItsMosScoreFetched() throws Exception {
        Application app = SagaTestSupport.phone();
        // The upload count is taken before the library starts, so the later check needs a strict
        // rise and not a fixed number.
        int wavs = count("wavs");
        // a recording of an answered call: its row, and the file "<tag>_record.wav" (time from character 22)
        String time = "20261216120000", tag = "SCED-0000000000000001-" + time;
        // The row has to exist before the library starts so the score loop finds the recording
        // waiting; its time argument equals the time part of the tag.
        Mos_Database.getInstance(app).insertmosstatus(time, "", "", "app-1", "sample-7", "answermos");
        File dir = new File(Environment.getExternalStorageDirectory() + OTSDirManager.OTS_UPLOADWAV_DIR);
        dir.mkdirs();
        File wav = new File(dir, tag + "_record.wav");
        // Only an eight-byte RIFF header is written; the test asserts just that the file is sent
        // and then removed.
        Files.write(wav.toPath(), new byte[] {'R', 'I', 'F', 'F', 0, 0, 0, 0});

        // logged in, the wav uploader sends it
        SagaTestSupport.startLibrary();
        assertTrue(SagaTestSupport.waitFor(() -> LoginManager.getInstance().isLoginSuccess(), 20));
        assertTrue(SagaTestSupport.waitFor(() -> count("wavs") > wavs, 45));
        // The local file disappearing is awaited after the count rises, so both the upload and the
        // cleanup are observed.
        assertTrue(SagaTestSupport.waitFor(() -> !wav.exists(), 5));

        // the score loop asks for the waiting recordings and stores their scores
        List<MosBean> scored = new CopyOnWriteArrayList<>();
        // scored::addAll collects each batch the loop reports; a CopyOnWriteArrayList is used
        // because the callback may run on the check thread while the test reads the list.
        MosCheckManager.getInstance(app).startMosCheckThread("ctp-client-0001", scored::addAll);
        try {
            assertTrue(SagaTestSupport.waitFor(() -> !scored.isEmpty(), 20));
        } finally {
            // Stopping in finally keeps a timed-out wait from leaving the check thread running
            // into tearDown.
            MosCheckManager.getInstance(app).stopMosCheckThread();
        }
        assertEquals(tag, scored.get(0).getMosTag());
        // checkMosOnce queries the same tag directly and must return exactly one score, 3.8.
        assertEquals(Arrays.asList(3.8f), OTSLibraryInit.getInstance().checkMosOnce(new String[] {tag}));
    }
}
