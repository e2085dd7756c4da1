/*
 * Rewrites a fetched page so its submit buttons call a script function that gathers form fields
 * and hands them to the submit_obj bridge of CyberWebView. getModifiedHtml and getModifiedHtml2
 * apply the same button rewrite and the same patch in processSpecialUrl. They differ only in which
 * version of do_submit_cyberwise they append to the end of the markup.
 */
package com.melnorel.activity.wapbrowser;

public class HtmlModify {
	
	private String html;
	private String url = null;
	
	/**
	 * Climbs from the clicked element to its enclosing FORM. POST forms are sent field by field
	 * through the bridge and finished with doPost, with radio buttons included only when checked
	 * and reported by nodeName. Any other method falls back to the browser's own form.submit().
	 */
	private final String js_function = 
		"function do_submit_cyberwise(id){ \r\n" +
		"\t//alert('do_submit_cyberwise1'+id);\r\n" +
		"\tvar formNode; \r\n" +
		"\tvar tempNode = id; \r\n" +
		"\twhile(tempNode.nodeName!='FORM'){ \r\n" +
		"\t\ttempNode = tempNode.parentNode; \r\n" +
		"\t}\r\n" +
		" \t//alert('B');\r\n" +
		"\tif(tempNode!=null && tempNode.nodeName=='FORM'){\r\n" +
		" \t\tformNode = tempNode; \r\n" + 
		"\t\tif(tempNode.method=='POST' || tempNode.method=='post'){\r\n" +
		"\t\t\t//alert('C');\r\n" +
		"\t\t\tsubmit_obj.getForm(formNode.name, formNode.action) \r\n" + 
		"\t\t\tsubmit_obj.setLocation(window.location.href); \r\n" +
		"\t\t\tvar a = formNode.elements; \r\n" +
		"\t\t\tfor(var   i=0;   i <a.length;   i++){ \r\n" +
		"\t\t\t\tvar value = a[i].value;\r\n" +
		"               if (a[i].type == 'radio' || a[i].type == 'RADIO') {\r\n" +
		"\t//alert(a[i].nodeName + '--' + a[i].name);\r\n" +
		"\t               if (a[i].checked) {\r\n" +
		"\t\t\t\t\t\tsubmit_obj.setElement(a[i].name,a[i].nodeName,value);\r\n" +
		" \t               }\r\n" +
		"\t            } else {\r\n" +  
		"\t\t\t\t\tsubmit_obj.setElement(a[i].name,a[i].type,value);\r\n" +
		" \t            }\r\n" + 
		"\t\t\t} \r\n" +
		"\t\t\t//alert('C1');\r\n" + 
		"\t\t\tsubmit_obj.doPost();\r\n" + 
		"\t\t\t//alert('C2');\r\n" + 
		"\t\t}else{\r\n" + 
		"\t\t\tformNode.submit();\r\n" +
		"\t\t}\r\n" + 
		"\t}else{\r\n" + 
		" \t\t//alert('D');\r\n" + 
		"\t}\r\n" + 
		"}\r\n";
		
	//针对WML中submit_form为<do>的替代方案，提供回调函数
	private final String js_function2 = 
		"function do_submit_cyberwise(id){ \r\n" +
		"\t//alert('do_submit_cyberwise2'+id);\r\n" +
		"\tvar formNode; \r\n" +
		"\tvar tempNode = id; \r\n" +
		"\twhile(tempNode.nodeName!='FORM'){ \r\n" +
		"\t\ttempNode = tempNode.parentNode; \r\n" +
		"\t}\r\n" +
		" \t//alert('B');\r\n" +
		"\tif(tempNode!=null && tempNode.nodeName=='FORM'){\r\n" +
		" \t\tformNode = tempNode; \r\n" + 
		"\t\tsubmit_obj.getForm(formNode.name, formNode.action) \r\n" + 
		"\t\tsubmit_obj.setLocation(window.location.href); \r\n" +
		"\t\tvar a = formNode.elements; \r\n" +
		"\t\tfor(var   i=0;   i <a.length;   i++){ \r\n" +
		"\t\t\tvar vv = a[i].value;\r\n" +
		"\t\t\tvv = vv.replace(/(^\\s*)|(\\s*$)/g, \"\");\r\n" +
		"\t\t\tif(vv.indexOf('$')==0){ \r\n" + 
		"\t\t\t\tvv = nsWMLreplaceValues(a[i].value,'');\r\n" +
		"\t//alert('C1');\r\n" +
		"               if (a[i].type == 'radio' || a[i].type == 'RADIO') {\r\n" +
		"\t//alert('C');\r\n" +
		"\t               if (a[i].checked) {\r\n" +
		"\t\t\t\t\t\tsubmit_obj.setElement(a[i].name,a[i].nodeName,vv);\r\n" +
		" \t               }\r\n" +
		"\t            } else {\r\n" +  
		"\t\t\t\t\tsubmit_obj.setElement(a[i].name,a[i].nodeName,vv);\r\n" +
		" \t            }\r\n" + 
		"\t\t\t}else{\r\n" +
		"\t//alert('B1');\r\n" + 
		"               if (a[i].type == 'radio' || a[i].type == 'RADIO') {\r\n" +
		"\t//alert('B');\r\n" + 
		"\t               if (a[i].checked) {\r\n" +
		"\t\t\t\t\tsubmit_obj.setElement(a[i].name,a[i].nodeName,a[i].value); \r\n" +
		" \t               }\r\n" +
		"\t            } else {\r\n" +  
		"\t\t\t\t  submit_obj.setElement(a[i].name,a[i].nodeName,a[i].value);\r\n" +
		" \t            }\r\n" + 
		"\t\t\t}\r\n" +
		"\t\t} \r\n" +
		"\t\tif(tempNode.method=='POST' || tempNode.method=='post'){\r\n" +
		"\t\t\t//alert('C1');\r\n" + 
		"\t\t\tsubmit_obj.doPost();\r\n" + 
		"\t\t\t//alert('C2');\r\n" + 
		"\t\t}else{\r\n" + 
		"\t\t\tsubmit_obj.doGet();\r\n" + 
		"\t\t}\r\n" +
		"\t}else{\r\n" + 
		" \t\t//alert('D');\r\n" + 
		"\t}\r\n" + 
		"}\r\n";
	
	public HtmlModify(String url, String html) {
		this.html = html;
		this.url = url;
	}

	public String getModifiedHtml() {
		// Matches type="submit" preceded by at least one whitespace and with any spacing inside
		// the quotes, so ' type=" submit "' becomes ' type="button"
		// onclick="do_submit_cyberwise(this)" '. The match is case-sensitive, and single-quoted
		// attributes are left unchanged.
		String ret = html.replaceAll("\\s{1,}type=\"\\s{0,}submit\\s{0,}\"", " type=\"button\" onclick=\"do_submit_cyberwise(this)\" ");
		// Appended after the whole document, so one function serves every rewritten button.
		ret += "\r\n<script>\r\n" + this.js_function + "\r\n</script>";
		
		return processSpecialUrl(ret);
	}
	
	private String processSpecialUrl(String content) {
		String ret = content;
		
		// url must be non-null here. For the first hard-coded address, a direct
		// document.sendOrder.submit(); call is redirected into do_submit_cyberwise with the form
		// itself, so the parent climb stops at once.
		if (url.indexOf("wap.soopay.net/ebankpaywap/recvOrder.htm") > -1) {
			ret = ret.replaceAll("document\\.sendOrder\\.submit\\(\\);", "do_submit_cyberwise(document.sendOrder)");
		} else if (url.indexOf("wap1.icbc.com.cn/servlet/ICBCWAPEBizServlet") > -1) {
		}
		
		return ret;
	}
	
	
	//针对WML中submit_form为<do>的替代方案
	public String getModifiedHtml2() {
		// The variant appended here routes both POST and GET through the bridge and trims each
		// value. It rewrites values starting with $ through nsWMLreplaceValues, which the script
		// calls but does not define, and it reports every field by nodeName.
		String ret = html.replaceAll("\\s{1,}type=\"\\s{0,}submit\\s{0,}\"", " type=\"button\" onclick=\"do_submit_cyberwise(this)\" ");		
		ret += "\r\n<script>\r\n" + this.js_function2 + "\r\n</script>";
		return processSpecialUrl(ret);
	}
	
}
