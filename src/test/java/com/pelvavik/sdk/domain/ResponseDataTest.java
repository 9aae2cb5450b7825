package com.pelvavik.sdk.domain;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.json.JSONObject;
import org.junit.Test;

public class ResponseDataTest {

    /** Missing or null keys: 0 and "", except the documented defaults (version -1, flag true, status 1). */
    @Test
    public void missingKeysGiveDefaults() throws Exception {
        ResponseData d = new ResponseData();
        // A key holding null counts as missing.
        d.parseTitle(new JSONObject("{\"a\":null}"));
        assertEquals(0, d.code);
        assertEquals("", d.message);
        // The version defaults to -1, not 0.
        assertEquals(-1, d.version);
        assertEquals("", d.extra);
        d.parseFlag(new JSONObject());
        assertTrue(d.enabled);
        d.parseResponseStatus(new JSONObject("{\"code\":1}"));
        assertEquals(1, d.status);
        assertEquals("", d.message);
        d.parseVersion(new JSONObject("{\"a\":1,\"g\":\"hi\"}"));
        assertEquals("", d.token);
        assertEquals("", d.time);
        // each parse leaves the fields of the others as they were
        assertEquals(-1, d.version);
    }

    /** A wrong type stops the parse: the fields before it keep their new values, the rest their old ones. */
    @Test
    public void wrongTypeStopsParsing() throws Exception {
        ResponseData d = new ResponseData();
        // A numeric string such as "2" is accepted as a number.
        d.parseBasic(new JSONObject("{\"a\":\"2\",\"b\":\"ok\"}"));
        assertEquals(2, d.code);
        // "x" is not a number, so parsing stops at "a". code keeps 2, and message keeps "ok"
        // although "b" holds "new".
        d.parseBasic(new JSONObject("{\"a\":\"x\",\"b\":\"new\"}"));
        assertEquals(2, d.code);
        assertEquals("ok", d.message);
        d.parseSummary(new JSONObject("{\"a\":1,\"b\":\"9.5\",\"c\":\"m\"}"));
        assertEquals("9.5", d.name);
        // "maybe" is not a boolean, so enabled keeps true.
        d.parseFlag(new JSONObject("{\"a\":1,\"b\":\"maybe\"}"));
        assertTrue(d.enabled);
    }

    /** parseDetail needs key "e": without it the fields before the timestamp are set and it keeps its value. */
    @Test
    public void detailTimestampRules() throws Exception {
        ResponseData d = new ResponseData();
        d.parseDetail(new JSONObject("{\"a\":1,\"b\":\"u\",\"c\":\"p\",\"d\":\"s\",\"e\":1700000000,\"f\":\"m\",\"g\":\"msg\"}"));
        assertEquals(1700000000L, d.timestamp);
        assertEquals("msg", d.message);
        // Without "e", code and message are set and detail becomes "", but the timestamp keeps
        // 1700000000.
        d.parseDetail(new JSONObject("{\"a\":0,\"g\":\"wrong\"}"));
        assertEquals(0, d.code);
        assertEquals("wrong", d.message);
        assertEquals("", d.detail);
        assertEquals(1700000000L, d.timestamp);
        // An empty string gives timestamp 0, while a non-numeric one leaves the value unchanged.
        d.parseDetail(new JSONObject("{\"e\":\"\"}"));
        assertEquals(0, d.timestamp);
        d.timestamp = 5;
        d.parseDetail(new JSONObject("{\"e\":\"soon\"}"));
        assertEquals(5, d.timestamp);
    }
}
