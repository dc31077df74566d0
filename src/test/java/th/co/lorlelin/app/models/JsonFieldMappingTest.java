/*
 * Checks that JsonMapper fills fields from the JSON keys declared for them, not from the field
 * names. A key that matches a field's name but not its declared key is ignored, as the lower-case
 * jsessionid and messageBeforePeriodDes show.
 */
package th.co.lorlelin.app.models;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import th.co.lorlelin.app.models.memberinfo.Cookiess;
import th.co.lorlelin.app.models.shake.Message;
import unnamed.JsonMapper;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class JsonFieldMappingTest {

    @Test
    public void readsTheKeysThatJsonFieldGives() {
        Cookiess cookies = new JsonMapper().fromJson("{\"JSESSIONID\":\"s1\",\"MT\":\"m\",\"jsessionid\":\"wrong\"}", Cookiess.class);
        // The upper-case JSESSIONID wins; the lower-case jsessionid key, though equal to the field
        // name, is not read.
        assertEquals("s1", cookies.jsessionid);
        assertEquals("m", cookies.mt);

        Message message = new JsonMapper().fromJson(
                "{\"msg_before_period_title\":\"Soon\",\"messageBeforePeriodDes\":\"ignored\"}", Message.class);
        assertEquals("Soon", message.messageBeforePeriodTitle);
        // messageBeforePeriodDes matches the field name, yet the field stays null.
        assertNull(message.messageBeforePeriodDes);
    }
}
