<%@ page contentType="text/html;charset=UTF-8" pageEncoding="UTF-8" session="false"%>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core"%>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>${table}</title></head>
<body>
	<form method="post" action="${pageContext.request.contextPath}/${path}/${table}/saveOrUpdate">
		<input type="hidden" name="id" value="${modal.id}">
		<c:forEach items="${fields}" var="field">
			<p>${field.value} <input name="${field.key}" value="<c:out value="${modal[field.key]}" />"></p>
		</c:forEach>
		<button>保存</button>
	</form>
</body>
</html>
