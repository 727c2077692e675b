/*
 * Robolectric tests for two helpers: the state-to-district map from Utils.loadDistricts, and
 * RestHelper. For RestHelper they cover the request log file it writes, the date handling of its
 * shared Gson parser, and its stream-to-string conversion.
 */
package com.bradetra.assessment;

import static org.junit.Assert.*;

import android.os.Environment;

import com.bradetra.assessment.global.Utils;
import com.bradetra.assessment.service.RestHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.HashSet;
import java.util.Locale;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class HelpersTest {

    @Test
    public void districtsAreListedUnderTheirStates() {
        Map<String, String[]> districts = Utils.loadDistricts();
        assertEquals(36, districts.size());
        // Arrays hash by identity, so this set only proves that no two states share the same array
        // object. It does not prove that their contents differ.
        assertEquals(36, new HashSet<>(districts.values()).size());
        assertTrue(Arrays.asList(districts.get("Karnataka")).contains("Mysuru"));
        assertTrue(Arrays.asList(districts.get("Tamil Nadu")).contains("Krishnagiri"));
        assertTrue(Arrays.asList(districts.get("Orissa")).contains("Cuttack"));
        assertTrue(Arrays.asList(districts.get("Uttaranchal")).contains("Dehradun"));
        assertTrue(Arrays.asList(districts.get("Telangana")).contains("Hyderabad"));
        // Hyderabad must appear under Telangana only, not under Andhra Pradesh.
        assertFalse(Arrays.asList(districts.get("Andhra Pradesh")).contains("Hyderabad"));
        assertEquals(75, districts.get("Uttar Pradesh").length);
    }

    @Test
    public void requestLogIsWrittenToExternalStorage() throws Exception {
        // External storage must report mounted and its directory must exist before writeToFile
        // runs. The log is then read back from HandloomRequest.txt in that directory.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        File dir = Environment.getExternalStorageDirectory();
        dir.mkdirs();
        RestHelper helper = new RestHelper();
        helper.writeToFile("{\"userName\":\"ASR1001\"}");
        File log = new File(dir, "HandloomRequest.txt");
        assertEquals("{\"userName\":\"ASR1001\"} \n ", new String(Files.readAllBytes(log.toPath()), StandardCharsets.UTF_8));
        // The second write replaces the file rather than appending to it: only "second" remains,
        // followed by the same " \n " suffix.
        helper.writeToFile("second");
        assertEquals("second \n ", new String(Files.readAllBytes(log.toPath()), StandardCharsets.UTF_8));
    }

    /**
     * Minimal Gson target whose single Date field makes the parser's date handling the only thing
     * under test.
     */
    private static class Dated {
        Date date;
    }

    @Test
    public void responseDatesAndStreamsAreRead() throws Exception {
        SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
        // Three input forms must all parse to the same day: an ISO string, a
        // day-abbreviated-month-two-digit-year string, and epoch milliseconds. 1584273600000 is
        // midday UTC on 15 March 2020, so formatting it in the default zone still gives the 15th.
        for (String given : new String[]{"\"2020-03-15\"", "\"15-Mar-20\"", "1584273600000"}) {
            Dated dated = RestHelper.getJsonParser().fromJson("{\"date\":" + given + "}", Dated.class);
            assertEquals(given, "2020-03-15", day.format(dated.date));
        }

        RestHelper helper = new RestHelper();
        // A newline is added after every line, including the last line, which had none in the
        // input. A null stream gives an empty string instead of throwing.
        assertEquals("line one\nline two\n", helper.convertStreamToString(
                new ByteArrayInputStream("line one\nline two".getBytes(StandardCharsets.UTF_8))));
        assertEquals("", helper.convertStreamToString(null));
    }
}
