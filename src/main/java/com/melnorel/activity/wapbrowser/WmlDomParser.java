/*
 * Converts a WML deck, read from a stream, into a single XHTML page written in UTF-8. paseXml
 * parses the whole input with DOM, with external entities and DTD loading switched off, writes the
 * XML declaration and doctype, and hands the root to TemplateElement. TemplateElement walks
 * children in order and passes each element to ApplyTemplate, which picks a Templates method by
 * tag name; a false result makes the walk descend into that element's children instead, so
 * unlisted tags drop their own markup but keep their text. The wml template builds the head
 * (joined card titles, head content, Refresh metas, caller-supplied bytes) and a body with one div
 * per card, while links, selects, forms and timers call nsWML script functions by name. out,
 * hasTimer and idCount are instance fields shared by every template, so calls on one instance must
 * not overlap.
 */
package com.melnorel.activity.wapbrowser;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.EntityReference;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.w3c.dom.Text;

/***
 * 使用dom方式解析wml文件，并转换为xhtml输出
 */
public class WmlDomParser {
	/**
	 * Set by paseXml before any output; both print methods skip writing while it is null.
	 */
	private OutputStream out = null;
	/**
	 * Bytes copied unchanged into the page head by TemplatesWml, after the title, head content and
	 * Refresh metas; it must not be null, since print(byte[]) reads its length.
	 */
	private byte[] jscssdata = null;
	/**
	 * Becomes true once a start-timer script with a number has been written, by a timer with a
	 * digits-only value or by an onenterforward event; after that, timer elements write nothing.
	 * paseXml does not reset it, so it carries over when one instance converts several pages.
	 */
	private boolean hasTimer = false;
	/**
	 * Running counter for getRandomID; like hasTimer it is not reset between pages, so ids keep
	 * growing.
	 */
	private int idCount = 0;

	/**
	 * The whole stream is parsed before anything is written, so input that is not well-formed
	 * fails with no output at all; after that, output is written while the tree is walked. Neither
	 * stream is closed here.
	 */
	public void paseXml(InputStream is, OutputStream out, byte[] jscssdata) throws IOException {
		this.jscssdata = jscssdata;
		try {
			this.out = out;
			// 创建DOM解析工厂实例
			DocumentBuilderFactory factory = DocumentBuilderFactory
					.newInstance();
			// 不解析外部实体；解析器不支持该特性时忽略
			try {
				// Stops the parser from loading external general and parameter entities and the
				// external DTD (a WML DOCTYPE names one). A parser that does not support a feature
				// throws, and parsing then continues with its defaults.
				factory.setFeature(
						"http://xml.org/sax/features/external-general-entities",
						false);
				factory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
				factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			} catch (ParserConfigurationException e) {
				// 不支持该特性
			}
			// 创建DOM解析器
			DocumentBuilder builder = factory.newDocumentBuilder();
			// 解析包含XML文件的输入资源并生成DOM树
			Document document = builder.parse(is);// InputStream流
			// The declaration names UTF-8, which matches print(String); the jscssdata bytes are
			// written as given, so they have to be UTF-8 already for the page to stay in one
			// encoding.
			print("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\r\n");
			print("<!DOCTYPE html PUBLIC \"-//W3C//DTD XHTML 1.0 Transitional//EN\" \"http://www.w3.org/TR/xhtml1/DTD/xhtml1-transitional.dtd\">\r\n");
			// 从Document中获取根节点
			Element root = document.getDocumentElement();
			
			// Errors during parsing or output reach the caller as an IOException, so partial
			// output is not taken for a page.
			TemplateElement(root);
		} catch (Exception e) {
			// 解析或输出失败，交给调用者处理
			throw new IOException("WML 转换失败", e);
		}
	}

	/**
	 * Matches the tag name exactly and case-sensitively. True means the element was fully written,
	 * children included; false tells the caller to walk its children as if the element were
	 * transparent, e.g. an unknown <x>hi</x> comes out as hi.
	 */
	private boolean ApplyTemplate(Element currelement) {
		String tagname = currelement.getTagName();
		if (tagname.equals("wml")) {
			TemplatesWml(currelement);
			return true;
		} else if (tagname.equals("head")) {
			TemplatesHead(currelement);
			return true;
		} else if (tagname.equals("meta")) {
			TemplatesMeta(currelement);
			return true;
		} else if (tagname.equals("card")) {
			TemplatesCard(currelement);
			return true;
		} else if (tagname.equals("onevent")) {
			TemplatesOnevent(currelement);
			return true;
		} else if (tagname.equals("timer")) {
			TemplatesTimer(currelement);
			return true;
		} else if (tagname.equals("fieldset")) {
			TemplatesFieldset(currelement);
			return true;
		} else if (tagname.equals("a")) {
			TemplatesA(currelement);
			return true;
		} else if (tagname.equals("p")) {
			TemplatesP(currelement);
			return true;
		} else if (tagname.equals("br")) {
			TemplatesBr(currelement);
			return true;
		} else if (tagname.equals("img")) {
			TemplatesImg(currelement);
			return true;
		} else if (tagname.equals("table")) {
			TemplatesTable(currelement);
			return true;
		} else if (tagname.equals("tr")) {
			TemplatesTr(currelement);
			return true;
		} else if (tagname.equals("td")) {
			TemplatesTd(currelement);
			return true;
		} else if (tagname.equals("em")) {
			TemplatesEm(currelement);
			return true;
		} else if (tagname.equals("strong")) {
			TemplatesStrong(currelement);
			return true;
		} else if (tagname.equals("big")) {
			TemplatesBig(currelement);
			return true;
		} else if (tagname.equals("small")) {
			TemplatesSmall(currelement);
			return true;
		} else if (tagname.equals("pre")) {
			TemplatesPre(currelement);
			return true;
		} else if (tagname.equals("b")) {
			TemplatesB(currelement);
			return true;
		} else if (tagname.equals("i")) {
			TemplatesI(currelement);
			return true;
		} else if (tagname.equals("u")) {
			TemplatesU(currelement);
			return true;
		} else if (tagname.equals("anchor")) {

			// getElementsByTagName searches all descendants, not only direct children, so a go
			// nested deeper inside the anchor still turns it into a form.
			NodeList goelements = currelement.getElementsByTagName("go");
			if (goelements.getLength() > 0) {

				TemplatesAnchorWithChildGo(currelement);
			} else {
				TemplatesAnchorWithoutChildGo(currelement);
			}
			return true;
		} else if (tagname.equals("setvar")) {
			// go内的setvar由TemplatesAnchorWithChildGo处理
			if (!currelement.getParentNode().getNodeName().equals("go")) {
				TemplatesSetvarWithoutParentGo(currelement);
			}
			// Returns false even after writing, so the caller also walks the setvar's children; a
			// setvar inside go writes nothing on this path.
			return false;
		} else if (tagname.equals("input")) {
			TemplatesInput(currelement);
			return true;
		} else if (tagname.equals("select")) {
			TemplatesSelect(currelement);
			return true;
		} else {
			// Unlisted tags such as go, postfield, do, or an option outside a select, end up here.
			return false;
		}
	}

	/**
	 * The select gets an id of __wmlbrowser_ plus its name and no name attribute, so the browser
	 * does not submit it as a form field. Only option elements are written; any other children of
	 * the select are dropped, since true is returned to the caller.
	 */
	private void TemplatesSelect(Element currelement) {
		String out_str = "<select onchange=\"nsWMLcheckSelect(this);\"";
		if (currelement.hasAttribute("name")) {
			out_str += " id=\"__wmlbrowser_"
					+ escapeXml(currelement.getAttribute("name")) + "\"";
		}

		if (currelement.hasAttribute("tabindex")) {
			out_str += " tabindex=\"" + escapeXml(currelement.getAttribute("tabindex"))
					+ "\"";
		} 

		if (currelement.hasAttribute("title")) {
			out_str += " title=\"" + escapeXml(currelement.getAttribute("title")) + "\"";
		} 

		if (currelement.hasAttribute("accesskey")) {
			out_str += " accesskey=\"" + escapeXml(currelement.getAttribute("accesskey"))
					+ "\"";
		} 

		// Copied only when it is exactly true; false or any other value leaves it off, because in
		// HTML the attribute's presence alone turns multiple selection on.
		if (currelement.hasAttribute("multiple")
				&& currelement.getAttribute("multiple").equals("true")) {
			out_str += " multiple=\"" + escapeXml(currelement.getAttribute("multiple"))
					+ "\"";
		} 

		out_str += ">";
		print(out_str);
		// Options are collected from all descendants, so options inside an optgroup end up in one
		// flat list and the optgroup labels are lost.
		NodeList optionelements = currelement.getElementsByTagName("option");
		int nodenumber = optionelements.getLength();
		String elementValue = null;
		for (int i = 0; i < nodenumber; i++) {
			out_str = "<option";
			Element optoinelement = (Element) optionelements.item(i);
			// The option label is the option's own text; an option without text and with value 11
			// or 15 gets a fixed label.
			elementValue = escapeXml(optoinelement.getTextContent().trim());
			// An option without a value writes no value attribute and keeps its text as the label,
			// even when that text is empty.
			if(optoinelement.hasAttribute("value")){
				out_str += " value=\"" + escapeXml(optoinelement.getAttribute("value")) + "\"";
				if(elementValue.length() == 0 && optoinelement.getAttribute("value").equals("11")){
					elementValue = "一卡通";
				}else if(elementValue.length() == 0 && optoinelement.getAttribute("value").equals("15")){
					elementValue = "信用卡";
				}
			}
			out_str += ">";
			out_str += elementValue + "</option>";
			print(out_str);
		}
		out_str = "</select>";
		print(out_str);
	}

	/**
	 * The name becomes both the submitted name and an id with the __wmlbrowser_ prefix, the same
	 * id form the select uses. Each attribute is copied only when present, and type passes through
	 * unchanged, so WML text and password map to the HTML types of the same name.
	 */
	private void TemplatesInput(Element currelement) {
		String out_str = "<input";
		if (currelement.hasAttribute("name")) {
			out_str += " id=\"__wmlbrowser_" + escapeXml(currelement.getAttribute("name"))
					+ "\"";
			out_str += " name=\"" + escapeXml(currelement.getAttribute("name")) + "\"";
		} 

		if (currelement.hasAttribute("type")) {
			out_str += " type=\"" + escapeXml(currelement.getAttribute("type")) + "\"";
		} 

		if (currelement.hasAttribute("value")) {
			out_str += " value=\"" + escapeXml(currelement.getAttribute("value")) + "\"";
		} 

		if (currelement.hasAttribute("size")) {
			out_str += " size=\"" + escapeXml(currelement.getAttribute("size")) + "\"";
		} 

		if (currelement.hasAttribute("maxlength")) {
			out_str += " maxlength=\"" + escapeXml(currelement.getAttribute("maxlength"))
					+ "\"";
		} 

		if (currelement.hasAttribute("tabindex")) {
			out_str += " tabindex=\"" + escapeXml(currelement.getAttribute("tabindex"))
					+ "\"";
		} 

		if (currelement.hasAttribute("title")) {
			out_str += " title=\"" + escapeXml(currelement.getAttribute("title")) + "\"";
		} 

		if (currelement.hasAttribute("accesskey")) {
			out_str += " accesskey=\"" + escapeXml(currelement.getAttribute("accesskey"))
					+ "\"";
		} 

		out_str += "/>";
		print(out_str);
	}

	/**
	 * A standalone setvar and a setvar inside an anchor's go share the same hidden-input output.
	 */
	private void TemplatesSetvarWithoutParentGo(Element currelement) {
		TemplatesSetvarWithModeSetvar(currelement);
	}

	private void TemplatesSetvarWithModeSetvar(Element currelement) {
		String name = "";
		String value = "";
		if (currelement.hasAttribute("name")) {
			name = currelement.getAttribute("name");
		} 

		if (currelement.hasAttribute("value")) {
			value = currelement.getAttribute("value");
		} 

		// The setvar name goes into id only, not name, so the hidden input can be found by id but
		// is not submitted with a form; a missing name or value gives an empty string.
		String outstr = "<input type=\"hidden\" id=\"" + escapeXml(name) + "\" value=\""
				+ escapeXml(value) + "\"/>";
		print(outstr);
	}

	/**
	 * An anchor without go loses its own tag: only its converted content is written, with no link.
	 */
	private void TemplatesAnchorWithoutChildGo(Element currelement) {
		TemplateElement(currelement);
	}

	/**
	 * Turns the anchor into a form that targets the first go found among its descendants. Output
	 * order is the form start, setvars as id-only hidden inputs, postfields as named hidden
	 * inputs, then a submit button holding the anchor's content, and the closing tags.
	 */
	private void TemplatesAnchorWithChildGo(Element currelement) {
		String formstr = null;
		NodeList goelements = currelement.getElementsByTagName("go");
		if (goelements.getLength() > 0) {
			Element goelement = (Element) goelements.item(0);
			// A go without href gives an empty action, and origaction repeats the same escaped
			// value, e.g. href a?x=1&y=2 gives a?x=1&amp;y=2 in both.
			String href = escapeXml(goelement.getAttribute("href"));
			formstr = "<form action=\"" + href + "\" origaction=\"" + href
					+ "\"";
			if (goelement.hasAttribute("method")) {
				formstr += " method=\"" + escapeXml(goelement.getAttribute("method"))
						+ "\"";
			} 

			if (goelement.hasAttribute("accept-charset")) {
				formstr += " accept-charset=\""
						+ escapeXml(goelement.getAttribute("accept-charset")) + "\"";
			} 

			formstr += ">";
			print(formstr);
			// Setvars and postfields are taken from any depth inside this first go only; those in
			// a second go of the same anchor are not written.
			NodeList setvarlements = goelement.getElementsByTagName("setvar");
			int nodenumber = setvarlements.getLength();
			for (int i = 0; i < nodenumber; i++) {
				TemplatesSetvarWithModeSetvar((Element) setvarlements.item(i));
			}
			TemplatesGoWithModeForm(goelement);
			formstr = "<button type=\"submit\"";
			if (goelement.hasAttribute("accesskey")) {
				formstr += " accesskey=\"" + escapeXml(goelement.getAttribute("accesskey"))
						+ "\"";
			} 

			formstr += ">";
			print(formstr);
			// The button label comes from the anchor's children with go children skipped, so the
			// form's fields are not written a second time inside it.
			TemplatesAnchorWithModeSubmit(currelement);
			formstr = "</button>";
			print(formstr);
			formstr = "</form>";
			print(formstr);
		} 

	}

	/**
	 * Same walk as TemplateElement, except that direct go children are skipped; a go nested
	 * deeper, e.g. inside an em, is walked as an unknown tag, so its text is still written.
	 */
	private void TemplatesAnchorWithModeSubmit(Element currelement) {
		NodeList nodelist = currelement.getChildNodes();

		int nodesNumber = nodelist.getLength();
		for (int i = 0; i < nodesNumber; i++) {
			Node node = nodelist.item(i);
			switch (node.getNodeType()) {
			case Node.ATTRIBUTE_NODE:
				break;
			case Node.ELEMENT_NODE:
				Element element = (Element) node;
				// go已转换为form，跳过
				if (!element.getTagName().equals("go")) {
					boolean tmp = ApplyTemplate(element);
					if (!tmp) {
						TemplateElement(element);
					}
				}
				break;
			case Node.TEXT_NODE:
				Text text = (Text) node;
				print(escapeXml(text.getData()));
				break;
			case Node.ENTITY_REFERENCE_NODE:
				EntityReference ref = (EntityReference) node;
				print("&" + ref.getNodeName() + ";");
				break;
			default:
				// Other node types, such as comments, write nothing to the page; only a note goes
				// to standard output.
				System.out.println("####UnKownType:" + node.getNodeType());
			}
		}
	}

	/**
	 * Renders u as a span with class u, and TemplatesI and TemplatesB below do the same for i and
	 * b, so how they look depends on page styles for those classes.
	 */
	private void TemplatesU(Element currelement) {
		print("<span class=\"u\">");
		TemplateElement(currelement);
		print("</span>");
	}

	private void TemplatesI(Element currelement) {
		print("<span class=\"i\">");
		TemplateElement(currelement);
		print("</span>");
	}

	private void TemplatesB(Element currelement) {
		print("<span class=\"b\">");
		TemplateElement(currelement);
		print("</span>");
	}

	/**
	 * pre and the wrappers below it keep the WML tag name unchanged and convert the children
	 * inside it.
	 */
	private void TemplatesPre(Element currelement) {
		print("<pre>");
		TemplateElement(currelement);
		print("</pre>");
	}

	private void TemplatesSmall(Element currelement) {
		print("<small>");
		TemplateElement(currelement);
		print("</small>");
	}

	private void TemplatesBig(Element currelement) {
		print("<big>");
		TemplateElement(currelement);
		print("</big>");
	}

	private void TemplatesStrong(Element currelement) {
		print("<strong>");
		TemplateElement(currelement);
		print("</strong>");
	}

	private void TemplatesEm(Element currelement) {
		print("<em>");
		TemplateElement(currelement);
		print("</em>");
	}

	private void TemplatesTd(Element currelement) {
		print("<td>");
		TemplateElement(currelement);
		print("</td>");
	}

	private void TemplatesTr(Element currelement) {
		print("<tr>");
		TemplateElement(currelement);
		print("</tr>");
	}

	/**
	 * Table attributes such as columns are not copied; the table's children are converted inside
	 * it as they are.
	 */
	private void TemplatesTable(Element currelement) {
		print("<table>");
		TemplateElement(currelement);
		print("</table>");
	}

	/**
	 * alt is written as both title and alt, so it also shows as a tooltip; src and the size and
	 * spacing attributes are copied as given.
	 */
	private void TemplatesImg(Element currelement) {
		String out_str = "<img";
		if (currelement.hasAttribute("alt")) {
			out_str += " title=\"" + escapeXml(currelement.getAttribute("alt")) + "\"";
			out_str += " alt=\"" + escapeXml(currelement.getAttribute("alt")) + "\"";
		} 

		if (currelement.hasAttribute("src")) {
			out_str += " src=\"" + escapeXml(currelement.getAttribute("src")) + "\"";
		} 

		if (currelement.hasAttribute("vspace")) {
			out_str += " vspace=\"" + escapeXml(currelement.getAttribute("vspace")) + "\"";
		} 

		if (currelement.hasAttribute("hspace")) {
			out_str += " hspace=\"" + escapeXml(currelement.getAttribute("hspace")) + "\"";
		} 

		if (currelement.hasAttribute("align")) {
			out_str += " align=\"" + escapeXml(currelement.getAttribute("align")) + "\"";
		} 

		if (currelement.hasAttribute("width")) {
			out_str += " width=\"" + escapeXml(currelement.getAttribute("width")) + "\"";
		} 

		if (currelement.hasAttribute("height")) {
			out_str += " height=\"" + escapeXml(currelement.getAttribute("height")) + "\"";
		} 

		out_str += "/>";
		print(out_str);
	}

	/**
	 * Children of br are dropped, since a fixed empty tag is written and ApplyTemplate returns
	 * true.
	 */
	private void TemplatesBr(Element currelement) {
		print("<br />");
	}

	private void TemplatesP(Element currelement) {
		String out_str = "<p";

		if (currelement.hasAttribute("align")) {
			out_str += " align=\"" + escapeXml(currelement.getAttribute("align")) + "\"";
		} 

		// Only mode nowrap maps to a class; wrap, or no mode at all, leaves the paragraph without
		// a class.
		if (currelement.hasAttribute("mode")
				&& currelement.getAttribute("mode").equals("nowrap")) {
			out_str += " class=\"nowrap\"";
		} 

		out_str += ">";
		print(out_str);
		TemplateElement(currelement);
		print("</p>");
	}

	private void TemplatesA(Element currelement) {
		// Every link carries an onclick that returns nsWMLcheckLink's result, and a false result
		// there stops the browser from following href.
		String out_str = "<a onclick=\"return nsWMLcheckLink(this);\"";
		if (currelement.hasAttribute("href")) {
			out_str += " href=\"" + escapeXml(currelement.getAttribute("href")) + "\"";
		} 

		if (currelement.hasAttribute("title")) {
			out_str += " title=\"" + escapeXml(currelement.getAttribute("title")) + "\"";
		} 

		if (currelement.hasAttribute("accesskey")) {
			out_str += " accesskey=\"" + escapeXml(currelement.getAttribute("accesskey"))
					+ "\"";
		} 

		out_str += ">";
		print(out_str);
		TemplateElement(currelement);
		print("</a>");
	}

	/**
	 * The WML title becomes a legend placed first inside the fieldset, before the converted
	 * children.
	 */
	private void TemplatesFieldset(Element currelement) {
		String out_str = "<fieldset";
		if (currelement.hasAttribute("id")) {
			out_str += " id=\"" + escapeXml(currelement.getAttribute("id")) + "\"";
		} 

		out_str += ">";
		print(out_str);
		if (currelement.hasAttribute("title")) {
			print("<legend>" + escapeXml(currelement.getAttribute("title")) + "</legend>");
		} 

		TemplateElement(currelement);
		print("</fieldset>");
	}

	/**
	 * Writes a start-timer script for the first timer, passing its value only when it is all
	 * digits. A value such as $(t) writes nsWMLStartTimer() with no argument and leaves hasTimer
	 * false, so a later timer can still write its own call; a value of 50 writes
	 * nsWMLStartTimer(50) and blocks every later one.
	 */
	private void TemplatesTimer(Element currelement) {
		if (!hasTimer) {
			String value = "";
			if (currelement.hasAttribute("value")) {
				value = currelement.getAttribute("value");
			} 
			// Only a run of digits reaches the script text, because the value is not escaped when
			// it is placed there.
			if (!value.matches("\\d+")) {
				value = "";
			}

			String outstr = "<script type=\"text/javascript\">nsWMLStartTimer("
					+ value + ");</script>";
			print(outstr);
			hasTimer = value.length() > 0;
		}
	}

	/**
	 * origvalue repeats value, so both carry the same escaped text, e.g. value $(n) gives value
	 * and origvalue $(n).
	 */
	private void TemplatesPostFieldWithModeForm(Element currelement) {
		String name = "";
		String value = "";
		if (currelement.hasAttribute("name")) {
			name = currelement.getAttribute("name");
		} 

		if (currelement.hasAttribute("value")) {
			value = currelement.getAttribute("value");
		} 

		String outstr = "<input type=\"hidden\" name=\"" + escapeXml(name)
				+ "\" value=\"" + escapeXml(value) + "\" origvalue=\"" + escapeXml(value) + "\"/>";
		print(outstr);
	}

	/**
	 * Writes every postfield found at any depth under the given go, in document order.
	 */
	private void TemplatesGoWithModeForm(Element currelement) {
		NodeList postfieldelements = currelement
				.getElementsByTagName("postfield");
		int nodenumber = postfieldelements.getLength();
		for (int i = 0; i < nodenumber; i++) {
			TemplatesPostFieldWithModeForm((Element) postfieldelements.item(i));
		}
	}

	/**
	 * Only ontimer and onenterforward events whose first go has an href are converted: the go
	 * becomes a form with a generated id, and a script registers that id through
	 * nsWMLRegisterTimer. Any other type, or a task without href such as prev or refresh, writes a
	 * warning paragraph instead.
	 */
	private void TemplatesOnevent(Element currelement) {
		if (currelement.hasAttribute("type")
				&& (currelement.getAttribute("type").equals("ontimer") || currelement
						.getAttribute("type").equals("onenterforward"))) {
			String formstr = null;

			NodeList goelements = currelement.getElementsByTagName("go");
			// A go without href counts as no go at all, so the warning branch is taken.
			if (goelements.getLength() > 0
					&& goelements.item(0) != null
					&& ((Element) goelements.item(0)).hasAttribute("href")) {
				Element goelement = (Element) goelements.item(0);
				String href = escapeXml(goelement.getAttribute("href"));
				// The id links the form to the registration script below; the counter part keeps
				// two events in the same millisecond apart, e.g. T_0 and T_1.
				String randomID = getRandomID();

				formstr = "<form action=\"" + href + "\" origaction=\"" + href
						+ "\" id=\"" + randomID + "\"";
				if (goelement.hasAttribute("method")) {
					formstr += " method=\"" + escapeXml(goelement.getAttribute("method"))
							+ "\"";
				} 

				if (goelement.hasAttribute("accept-charset")) {
					formstr += " accept-charset=\""
							+ escapeXml(goelement.getAttribute("accept-charset")) + "\"";
				} 

				formstr += ">";
				print(formstr);
				TemplatesGoWithModeForm(goelement);
				formstr = "</form>";
				print(formstr);
				formstr = "<script type=\"text/javascript\">";
				print(formstr);

				formstr = " nsWMLRegisterTimer('go' ,'" + randomID + "')";
				print(formstr);
				formstr = "</script>";
				print(formstr);
				// onenterforward starts the timer with argument 1 when none has started yet and
				// sets hasTimer, so any timer element after it in the document writes nothing.
				if (currelement.getAttribute("type").equals("onenterforward")
						&& hasTimer == false) {
					String outstr = "<script type=\"text/javascript\">nsWMLStartTimer(1);</script>";
					print(outstr);
					hasTimer = true;
				}
			} else {
				// The two warning paragraphs differ only by a space; this one marks a supported
				// event type whose go is missing or lacks href.
				formstr = "<p class=\"warning\"> </p>";
				print(formstr);
			}
		} else {
			String formstr = "<p class=\"warning\"></p>";
			print(formstr);
		}
	}

	/**
	 * Wraps a card in an outer div carrying its id and an inner div holding its converted content,
	 * with a non-empty title as an h1 between them. onevent and timer children are written inside
	 * the inner div, while the card's ontimer attribute is handled earlier, in the head.
	 */
	private void TemplatesCard(Element currelement) {
		String newelementstr = "";
		if (currelement.hasAttribute("id")) {
			newelementstr = String.format("<div id=\"%s\" class=\"card\">",
					escapeXml(currelement.getAttribute("id")));
		} else {
			newelementstr = "<div class=\"card\">";
		}
		print(newelementstr);
		if (currelement.hasAttribute("title")) {
			String titlestr = currelement.getAttribute("title");
			// The length check skips an empty title, so title="" writes no h1.
			if (titlestr != null && titlestr.length() > 0) {
				newelementstr = String.format("<h1>%s</h1>", escapeXml(titlestr));
				print(newelementstr);
			}
		}
		print("<div class=\"innercard\">");
		TemplateElement(currelement);
		print("</div>");
		print("</div>");
	}

	/**
	 * Writes an HTTP Refresh meta for a card whose ontimer names a target outside this deck; a
	 * target starting with #, a fragment within the deck, gets no meta.
	 */
	private void TemplatesCardWithModeRedirect(Element currelement) {
		String newelementstr = "";
		// Only the first timer found at any depth in the card is used, e.g. value 30 with ontimer
		// next.wml gives content="3; URL=next.wml".
		NodeList nodelist = currelement.getElementsByTagName("timer");
		int nodesNumber = nodelist.getLength();
		if (nodesNumber > 0) {
			String timervaluestr = ((Element) nodelist.item(0))
					.getAttribute("value");
			// The WML timer value is in tenths of a second and Refresh wants whole seconds: 50
			// gives 5, and 5 gives 0 after integer division. A value that is not a plain run of
			// digits (none, or a variable) writes no Refresh.
			if (timervaluestr != null && timervaluestr.matches("\\d+") && Integer.parseInt(timervaluestr) != 0) {
				String ontimervalue = currelement.getAttribute("ontimer");
				if (ontimervalue != null
						&& !ontimervalue.startsWith("#")) {
					newelementstr = String
							.format("<meta http-equiv=\"Refresh\" content=\"%d; URL=%s\"/>",
									Integer.parseInt(timervaluestr) / 10,
									escapeXml(ontimervalue));
					print(newelementstr);
				}
			}
		}
	}

	/**
	 * Copies only name, http-equiv and content, and drops any other attribute; the explicit
	 * closing tag keeps the output well-formed XHTML.
	 */
	private void TemplatesMeta(Element currelement) {
		String out_str = "<meta";
		if (currelement.hasAttribute("name")) {
			out_str += " name=\"" + escapeXml(currelement.getAttribute("name")) + "\"";
		} 

		if (currelement.hasAttribute("http-equiv")) {
			out_str += " http-equiv=\"" + escapeXml(currelement.getAttribute("http-equiv"))
					+ "\"";
		} 

		if (currelement.hasAttribute("content")) {
			out_str += " content=\"" + escapeXml(currelement.getAttribute("content"))
					+ "\"";
		} 

		out_str += ">";
		print(out_str);
		print("</meta>");
	}

	/**
	 * The head is transparent: its content is converted in place, so meta children become meta
	 * tags and other tags keep only their content.
	 */
	private void TemplatesHead(Element currelement) {
		TemplateElement(currelement);
	}

	/**
	 * The wml element is looked up in the whole document, so the root wml that is passed in is
	 * found too (the element's own getElementsByTagName only matches elements below it).
	 */
	private void TemplatesWml(Element currelement) {
		NodeList nodelist = currelement.getOwnerDocument().getElementsByTagName("wml");
		if (nodelist.getLength() > 0) {
			Element wmlelement = (Element) nodelist.item(0);
			print("<html xmlns=\"http://www.w3.org/1999/xhtml\">");
			print("<head>");
			print("<title>");
			NodeList cardelements = wmlelement.getElementsByTagName("card");
			int nodesNumber = cardelements.getLength();
			// Every card's title attribute is collected, empty ones included, and joined with /:
			// titles Home and Login give Home/Login, while Home and an empty title give Home/.
			ArrayList<String> titlelist = new ArrayList<String>();
			for (int i = 0; i < nodesNumber; i++) {
				Element cardelement = (Element) cardelements.item(i);
				if (cardelement.hasAttribute("title")) {
					titlelist.add(cardelement.getAttribute("title"));
				}
			}

			int titleNumber = titlelist.size();
			for (int i = 0; i < titleNumber; i++) {
				print(escapeXml(titlelist.get(i)));
				if (i < titleNumber - 1) {
					print("/");
				}
			}

			print("</title>");
			// Head elements are converted inside the HTML head, before the Refresh metas; wml
			// children other than head and card, such as template, are not written at all.
			NodeList headelements = wmlelement.getElementsByTagName("head");
			nodesNumber = headelements.getLength();
			for (int i = 0; i < nodesNumber; i++) {
				Element headelement = (Element) headelements.item(i);
				TemplatesHead(headelement);
			}

			nodesNumber = cardelements.getLength();
			for (int i = 0; i < nodesNumber; i++) {
				Element cardelement = (Element) cardelements.item(i);
				if (cardelement.hasAttribute("ontimer")) {
					TemplatesCardWithModeRedirect(cardelement);
				}
			}
			print(jscssdata);

			print("</head>");
			// The body's onload calls nsWMLOnLoad, and every card is written as its own div in
			// document order, all in one page.
			print("<body onload=\"nsWMLOnLoad()\">");

			nodesNumber = cardelements.getLength();
			for (int i = 0; i < nodesNumber; i++) {
				Element cardelement = (Element) cardelements.item(i);
				TemplatesCard(cardelement);
			}

			print("</body>");
			print("</html>");
		} 

	}

	/**
	 * The default walk, which converts each child of the element in order. A wml element is sent
	 * to TemplatesWml instead, which is how the root reaches the page skeleton; any other
	 * element's own tag is not written here, only its children.
	 */
	private void TemplateElement(Element currelement) {
		String nodestr = currelement.getNodeName();
		if (nodestr.equals("wml")) {
			TemplatesWml(currelement);
		} else {

			NodeList nodelist = currelement.getChildNodes();


			int nodesNumber = nodelist.getLength();

			for (int i = 0; i < nodesNumber; i++) {
				Node node = nodelist.item(i);

				switch (node.getNodeType()) {

				case Node.ATTRIBUTE_NODE:
					break;

				case Node.ELEMENT_NODE:
					Element element = (Element) node;

					boolean tmp = ApplyTemplate(element);
					if (!tmp) {
						TemplateElement(element);
					}
					break;
					
				case Node.TEXT_NODE:
					Text text = (Text) node;
					// Text is escaped again on output, because the parser has already turned &amp;
					// in the source into a plain &.
					print(escapeXml(text.getData()));
					break;

				case Node.ENTITY_REFERENCE_NODE:
					EntityReference ref = (EntityReference) node;
					// Entity references the parser kept as nodes are written back by name and
					// unescaped, e.g. &nbsp; stays &nbsp;.
					print("&" + ref.getNodeName() + ";");
					break;

				default:
					System.out.println("####UnKownType:" + node.getNodeType());
				}
			}
		}

	}

	/**
	 * Writes nothing while out is null. Text is written in UTF-8, as the declaration says. IO
	 * errors are printed and swallowed, so the conversion keeps going.
	 */
	private void print(String String) {
		if (out != null) {
			try {
				// getBytes with a charset name declares UnsupportedEncodingException, which is an
				// IOException, so the same catch covers it.
				out.write(String.getBytes("UTF-8"));
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Writes the bytes exactly as given, with no escaping or re-encoding; a write error is printed
	 * and the walk continues.
	 */
	private void print(byte[] data) {
		if (out != null) {
			try {
				out.write(data);
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		for (int i = 0; i < data.length; i++) {
			char c = (char) data[i];
		}
	}

	/**
	 * The current time in milliseconds and a running count, so ids within one page differ.
	 */
	private String getRandomID() {
		return Long.toString(System.currentTimeMillis()) + "_" + (idCount++);
	}

	/**
	 * Returns null for null. Escapes the five XML special characters, so values cannot end a
	 * double-quoted attribute: a<b & "c" becomes a&lt;b &amp; &quot;c&quot;.
	 */
	private static String escapeXml(String s) {
		if (s == null) {
			return null;
		}
		// Sized to the input length, which fits when nothing needs escaping; it grows as entities
		// are appended.
		StringBuilder sb = new StringBuilder(s.length());
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			switch (c) {
			case '&': sb.append("&amp;"); break;
			case '<': sb.append("&lt;"); break;
			case '>': sb.append("&gt;"); break;
			case '"': sb.append("&quot;"); break;
			case '\'': sb.append("&#39;"); break;
			default: sb.append(c);
			}
		}
		return sb.toString();
	}
}
