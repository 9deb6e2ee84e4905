/*
 * Checks that executeAuthorize overwrites the stored authTag with its argument and calls only
 * onAuthorize, and that getMap holds exactly scene, content and drawableResId.
 */
package com.zenvovel.asdk.core.plugins.function.entity;

import static org.junit.Assert.assertEquals;

import com.zenvovel.asdk.core.plugins.function.listener.AuthorizeCallback;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;

public class AuthorizeItemTest {

    @Test
    public void executeAuthorizeStoresTheTagAndCallsBackAndTheMapHoldsOnlyWhatIsShown() {
        final List<String> heard = new ArrayList<>();
        // Built with the tag old, so the later getAuthTag check shows that the argument replaced
        // it.
        AuthorizeItem item = new AuthorizeItem.Builder().authTag("old").scene(2).content("QQ").drawableResId(7)
                .authorizeCallback(new AuthorizeCallback() {
                    @Override
                    public void onAuthorize(AuthorizeItem authorized) {
                        heard.add("authorize " + authorized.getAuthTag());
                    }

                    @Override
                    public void onAuthorizeReq(Map<String, Object> platUserResponseMap, String authTag) {
                        heard.add("req " + authTag);
                    }
                }).build();
        item.executeAuthorize("cp_authorize");
        // A single entry proves onAuthorizeReq was not called.
        assertEquals(Collections.singletonList("authorize cp_authorize"), heard);
        assertEquals("cp_authorize", item.getAuthTag());

        Map<String, Object> shown = new HashMap<>();
        shown.put("scene", 2);
        shown.put("content", "QQ");
        shown.put("drawableResId", 7);
        // Map equality means no other key, such as the tag or the callback, is in the map.
        assertEquals(shown, item.getMap());
    }
}
