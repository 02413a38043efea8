<%@ page contentType="text/html;charset=UTF-8" pageEncoding="UTF-8" session="false"%>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core"%>
<c:set var="base" value="${pageContext.request.contextPath}/${path}/${table}" />
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>${table}</title></head>
<body>
	<form action="${base}/list">
		<c:forEach items="${searchs}" var="search">
			${search.value} <input name="${search.key}" value="<c:out value="${searchMap[search.key]}" />">
		</c:forEach>
		<button>搜索</button>
		<a href="${base}/edit">新增</a>
		<c:url var="exportUrl" value="${base}/export"><c:forEach items="${searchMap}" var="entry"><c:param name="${entry.key}" value="${entry.value}" /></c:forEach></c:url>
		<a href="${exportUrl}">导出</a>
	</form>
	<table border="1">
		<tr><c:forEach items="${fields}" var="field"><th>${field.value}</th></c:forEach><th></th></tr>
		<c:forEach items="${pager.datas}" var="row">
			<tr>
				<c:forEach items="${fields}" var="field"><td><c:out value="${row[field.key]}" /></td></c:forEach>
				<td>
					<a href="${pageContext.request.contextPath}/${editpath}?id=${row.id}">编辑</a>
					<form method="post" action="${base}/delete?id=${row.id}" style="display:inline"><button>删除</button></form>
				</td>
			</tr>
		</c:forEach>
	</table>
	<c:forEach var="index" items="${pager.pageIndex - 1},${pager.pageIndex + 1}" varStatus="status">
		<c:if test="${index > 0 && (index - 1) * pager.pageSize < pager.total}">
			<c:url var="pageUrl" value="${base}/list"><c:forEach items="${searchMap}" var="entry"><c:if test="${entry.key != 'pageIndex'}"><c:param name="${entry.key}" value="${entry.value}" /></c:if></c:forEach><c:param name="pageIndex" value="${index}" /></c:url>
			<a href="${pageUrl}">${status.first ? '上一页' : '下一页'}</a>
		</c:if>
	</c:forEach>
	共 ${pager.total} 条，第 ${pager.pageIndex} 页
</body>
</html>
