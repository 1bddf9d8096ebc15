/*
 * Checks that SchemeMap.getScheme builds a Uri whose scheme and host are the class constants and
 * whose path is the given path with a leading slash, so PATH_CHAT gives "/" + PATH_CHAT.
 */
package com.tencent.qcloud.tim.uikit.component.scheme;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class) // no app start needed for this rule
public class SchemeMapTest {
    @Test
    public void schemeOfAPathOpensThatPageOfTheApp() {
        Uri uri = SchemeMap.getScheme(SchemeMap.PATH_CHAT);
        assertEquals(SchemeMap.SCHEME, uri.getScheme());
        assertEquals(SchemeMap.HOST, uri.getHost());
        assertEquals("/" + SchemeMap.PATH_CHAT, uri.getPath());
    }
}
