package com.dalmerel.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** The user id in the request path: stable per user, distinct between users, not the plain id. */
public class SecurityUtilTest {

    @Test
    public void maskIsStablePathSafeAndHidesTheId() {
        String mask = SecurityUtil.mask(1001);
        assertEquals(mask, SecurityUtil.mask(1001));
        assertNotEquals(mask, SecurityUtil.mask(1002));
        assertTrue(mask, mask.matches("[0-9A-Z]+"));
        assertFalse(mask.contains("1001"));
    }
}
