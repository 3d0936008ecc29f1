/*
 * Pins the rules of the shared helpers one by one: JSON field reads, the network call wrapper,
 * number formatting, the money input filter, pinyin spelling, the login and verification gates,
 * lock-pattern hashing and card-number grouping. Each test builds what it needs itself, either a
 * bare Robolectric activity or a JSON object. The network test alone points the backend property
 * elsewhere and restores it to the test server afterwards. The gate test writes
 * GlobalApplication.TOKEN and PublicResources.user_type, static fields that other tests share.
 */
package cn.drarenia.regularbuyer;

import android.app.Activity;
import android.app.AlertDialog;
import android.text.InputFilter;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.io.IOException;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import cn.drarenia.regularbuyer.global.GlobalApplication;
import cn.drarenia.regularbuyer.lock.LockPatternUtil;
import cn.drarenia.regularbuyer.lock.LockPatternView;
import cn.drarenia.regularbuyer.utils.CharacterParser;
import cn.drarenia.regularbuyer.utils.Decimal;
import cn.drarenia.regularbuyer.utils.MoneyValueFilter;
import cn.drarenia.regularbuyer.utils.NetVisitor;
import cn.drarenia.regularbuyer.utils.PublicResources;
import cn.drarenia.regularbuyer.utils.RequestSender;
import cn.drarenia.regularbuyer.view.CardEditText;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The rules of the shared helpers that the jobs rest on. */
public class UtilsRulesTest extends AppTestBase {

    @Test
    public void fieldsOfAnAnswerReadAbsentAndNullKeysAsEmptyOrZero() {
        JsonObject data = JsonParser.parseString("{\"n\":null,\"page\":\"3.9\",\"name\":\" 松 \",\"t\":1700000000123,"
                + "\"o\":{\"a\":1}}").getAsJsonObject();
        // Absent and null keys both read as empty text, and a nested object reads as its JSON
        // text.
        assertEquals("", RequestSender.getField(data, "missing"));
        assertEquals("", RequestSender.getField(data, "n"));
        // getField1 trims the value, so " 松 " gives 松.
        assertEquals("松", RequestSender.getField1(data, "name"));
        assertEquals("{\"a\":1}", RequestSender.getField(data, "o"));
        // getField2 gives an int: "3.9" truncates to 3, and text that is not a number gives 0.
        assertEquals(3, RequestSender.getField2(data, "page"));
        assertEquals(0, RequestSender.getField2(data, "name"));
        // getField3 reads null as 0.0.
        assertEquals(0.0, RequestSender.getField3(data, "n"), 0);
        // getField4 keeps all 13 digits of a millisecond time as a long.
        assertEquals(1700000000123L, RequestSender.getField4(data, "t"));
        // decodeJsonStr takes a JSON string whose content is an object and parses that content.
        // Text that is not JSON gives an empty object rather than an exception.
        assertEquals(1, RequestSender.decodeJsonStr("\"{\\\"a\\\":1}\"").get("a").getAsInt());
        assertEquals(0, RequestSender.decodeJsonStr("not json").size());
    }

    @Test
    public void netVisitorSendsToTheSettingsHostAndCallsBackOnBothPaths() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final JsonObject[] answer = new JsonObject[1];
        final IOException[] error = new IOException[1];
        NetVisitor.MyNetCall2 call = new NetVisitor.MyNetCall2() {
            @Override
            public void success(JsonObject result) {
                answer[0] = result;
            }

            @Override
            public void failed(IOException e) {
                error[0] = e;
            }
        };
        // The host in the URL is not the one reached: the request goes to the host named by the
        // regularbuyer.backend property, and the test server there answers with code 1.
        NetVisitor.getInstance2(new HashMap<String, String>(), activity, activity.getApplication(),
                "https://member-api.example/m2/index/timediff", "m2", "TIME", call);
        idle(1500);
        // code is read with toString, so a numeric 1 gives "1".
        assertEquals("1", answer[0].get("code").toString());
        assertNull(error[0]);

        // Nothing listens on port 1, so the connection fails and the failed callback must run. The
        // finally block restores the property for the tests that follow.
        System.setProperty("regularbuyer.backend", "http://127.0.0.1:1");
        try {
            NetVisitor.getInstance2(new HashMap<String, String>(), activity, activity.getApplication(),
                    "https://member-api.example/m2/index/timediff", "m2", "TIME", call);
            idle(1500);
            assertNotNull(error[0]);
        } finally {
            System.setProperty("regularbuyer.backend", server.base());
        }
    }

    @Test
    public void numbersAreFormattedHalfUpWithTheirDecimals() {
        // 1.755 must round half up to 1.76, while rounding the double nearest 1.755 would give
        // 1.75.
        assertEquals("1.76", Decimal.getDate2("1.755"));
        assertEquals("8.50", Decimal.getDate1("8.5"));
        // getDate22 gives 0.6 without the padding zero that getDate1 keeps in 8.50.
        assertEquals("0.6", Decimal.getDate22("0.6000000001"));
        // getDate4 pads a whole number to two places but rounds a longer fraction to four.
        assertEquals("650.00", Decimal.getDate4("650"));
        assertEquals("1.2346", Decimal.getDate4("1.234567"));
        // Text that is not a number comes back unchanged.
        assertEquals("abc", Decimal.getDate2("abc"));
    }

    @Test
    public void moneyInputKeepsDigitsWithTwoDecimals() {
        EditText money = new EditText(Robolectric.buildActivity(Activity.class).setup().get());
        money.setFilters(new InputFilter[]{new MoneyValueFilter(), new InputFilter.LengthFilter(9)});
        // Keys are appended one by one, as typing would add them. The leading '.', the letter, the
        // later dots and a third decimal are each refused, which leaves 12.34.
        for (String key : new String[]{".", "1", "2", "a", ".", "3", ".", "4", "5"}) {
            money.append(key);
        }
        assertEquals("12.34", money.getText().toString());
    }

    @Test
    public void chineseNamesSortByTheirSpelling() {
        // Chinese characters become lower-case pinyin, and Latin letters stay as they are.
        assertTrue(CharacterParser.getInstance().getSelling("北京").startsWith("bei"));
        assertEquals("ABC", CharacterParser.getInstance().getSelling("ABC"));
    }

    @Test
    public void gatesAskForLoginThenForVerification() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        GlobalApplication.TOKEN = "";
        // Without a token the gate refuses and opens LoginActivity.
        assertFalse(PublicResources.validateLoginStatus(activity));
        assertEquals(".activity.LoginActivity", nextStarted(activity));

        GlobalApplication.TOKEN = "\"t\"";
        PublicResources.user_type = "";
        AlertDialog dialog = new AlertDialog.Builder(activity).create();
        // An empty user_type refuses and shows the dialog passed in. A user_type of 3 refuses and
        // opens the real-name result screen, and 1 lets the action through.
        assertFalse(PublicResources.getnext2(dialog, "发布", activity));
        assertTrue(dialog.isShowing());
        PublicResources.user_type = "3";
        assertFalse(PublicResources.getnext2(new AlertDialog.Builder(activity).create(), "发布", activity));
        assertEquals(".realname.RealnameResultActivity", nextStarted(activity));
        PublicResources.user_type = "1";
        assertTrue(PublicResources.getnext2(new AlertDialog.Builder(activity).create(), "发布", activity));
        // TOKEN is static, so it is cleared for the tests that run after this one.
        GlobalApplication.TOKEN = "";
    }

    @Test
    public void aDrawnPatternIsStoredAsItsHashAndMatchesOnlyItself() {
        List<LockPatternView.Cell> l = Arrays.asList(LockPatternView.Cell.of(0, 0), LockPatternView.Cell.of(1, 1),
                LockPatternView.Cell.of(2, 2), LockPatternView.Cell.of(2, 1));
        byte[] hash = LockPatternUtil.patternToHash(l);
        // The hash depends on the order of the cells: the same four cells in reverse order must
        // not match.
        assertTrue(LockPatternUtil.checkPattern(Arrays.asList(LockPatternView.Cell.of(0, 0),
                LockPatternView.Cell.of(1, 1), LockPatternView.Cell.of(2, 2), LockPatternView.Cell.of(2, 1)), hash));
        assertFalse(LockPatternUtil.checkPattern(Arrays.asList(LockPatternView.Cell.of(2, 1),
                LockPatternView.Cell.of(2, 2), LockPatternView.Cell.of(1, 1), LockPatternView.Cell.of(0, 0)), hash));
    }

    @Test
    public void cardNumbersAreGroupedByFourAsTyped() {
        CardEditText card = new CardEditText(Robolectric.buildActivity(Activity.class).setup().get());
        // Digits are appended one at a time and a space follows every fourth, so 19 digits end in
        // a group of three.
        for (char c : "6222021234567890123".toCharArray()) {
            card.append(String.valueOf(c));
        }
        assertEquals("6222 0212 3456 7890 123", card.getText().toString());
    }
}
