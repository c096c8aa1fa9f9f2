<%@ include file="header.jsp" %>
<h2>Menu</h2>
<p>Choose what to do from the links above.</p>
</body>
</html>
