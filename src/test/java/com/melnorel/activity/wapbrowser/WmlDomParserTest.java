/*
 * Runs small WML decks through WmlDomParser and checks the HTML it writes. It also checks one
 * piece of the script that HtmlModify emits for form submission.
 */
package com.melnorel.activity.wapbrowser;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;

public class WmlDomParserTest {

	private static String convert(String cards) throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// Wraps the given cards in a UTF-8 prolog and a wml root, so each test supplies only its
		// cards. The output is decoded as UTF-8 to match the prolog.
		new WmlDomParser().paseXml(new ByteArrayInputStream(("<?xml version=\"1.0\" encoding=\"UTF-8\"?><wml>" + cards + "</wml>")
				.getBytes("UTF-8")), out, new byte[0]);
		return out.toString("UTF-8");
	}

	@Test
	public void selectKeepsItsOptionsAndTheirLabels() throws Exception {
		String html = convert("<card><p><select name=\"t\"><option value=\"11\"/><option value=\"2\">储蓄卡</option></select></p></card>");
		// An option with no text is expected to gain a label from the parser. The select's id is
		// its name with the prefix __wmlbrowser_.
		assertTrue(html, html.contains("id=\"__wmlbrowser_t\"><option value=\"11\">一卡通</option><option value=\"2\">储蓄卡</option></select></p>"));
	}

	@Test
	public void timersKeepInDeckCardsAndOwnForms() throws Exception {
		String html = convert("<card id=\"c1\" ontimer=\"#c2\"><timer value=\"50\"/></card><card id=\"c2\">"
				+ "<onevent type=\"onenterforward\"><go href=\"a.wml\"/></onevent><onevent type=\"ontimer\"><go href=\"b.wml\"/></onevent></card>");
		// No Refresh may appear. Instead, the first two timer registrations must name different
		// targets, so each card keeps its own timer.
		assertFalse(html, html.contains("Refresh"));
		Matcher m = Pattern.compile("nsWMLRegisterTimer\\('go' ,'([^']*)'\\)").matcher(html);
		assertTrue(m.find());
		String first = m.group(1);
		assertTrue(m.find());
		assertFalse(first.equals(m.group(1)));
	}

	@Test
	public void wmlFormSubmitsCheckedRadio() {
		String js = new HtmlModify("http://127.0.0.1/", "<p/>").getModifiedHtml2();
		// The script must read a radio's checked property as a boolean, not compare it with the
		// string 'checked'.
		assertTrue(js.contains("if (a[i].checked) {") && !js.contains("== 'checked'"));
	}
}
