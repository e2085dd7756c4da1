// 各页面共用的小函数
function $(id) {
	return document.getElementById(id);
}
// 转为可放入网页的文字
function esc(s) {
	return String(s == null ? '' : s).replace(/&/g, '&amp;').replace(/</g, '&lt;')
		.replace(/>/g, '&gt;').replace(/"/g, '&quot;');
}
// 解析Java端传来的JSON文字
function json(s) {
	try {
		return typeof s == 'string' ? JSON.parse(s) : (s || {});
	} catch (e) {
		return {};
	}
}
// 把文字填入元素，保留换行
function put(id, s) {
	$(id).innerHTML = esc(s).replace(/\n/g, '<br/>');
}
// 生成按钮列表：items 为 [文字, 函数, 参数] 的数组，点击时执行 函数(参数)
function list(id, items) {
	var box = $(id);
	box.innerHTML = '';
	for (var i = 0; i < items.length; i++) {
		var a = document.createElement('a');
		a.className = 'item';
		a.href = 'javascript:void(0)';
		a.innerHTML = esc(items[i][0]);
		a.onclick = (function(f, v) {
			return function() {
				f(v);
				return false;
			};
		})(items[i][1], items[i][2]);
		box.appendChild(a);
	}
}
// 日期文字 yyyy-m-d 转为日期，无效时为 null
function toDate(s) {
	var p = String(s).split('-');
	if (p.length != 3 || isNaN(p[0] * p[1] * p[2])) return null;
	return new Date(p[0], p[1] - 1, p[2]);
}
function dateText(d) {
	return d.getFullYear() + '-' + (d.getMonth() + 1) + '-' + d.getDate();
}
// 今天之后第 n 天
function day(n) {
	var d = new Date();
	d.setDate(d.getDate() + n);
	return dateText(d);
}
// 正整数校验
function count(s) {
	return /^[1-9][0-9]{0,2}$/.test(s) ? parseInt(s, 10) : 0;
}
