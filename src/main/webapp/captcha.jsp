<%@ page contentType="image/png" import="java.awt.*,java.awt.image.BufferedImage,java.util.Random,javax.imageio.ImageIO" %><%
    // Draws four random digits and keeps them in session "code" for LoginAction!Login to compare.
    Random random = new Random();
    String code = String.valueOf(1000 + random.nextInt(9000));
    session.setAttribute("code", code);
    BufferedImage image = new BufferedImage(60, 22, BufferedImage.TYPE_INT_RGB);
    Graphics g = image.getGraphics();
    g.setColor(Color.WHITE);
    g.fillRect(0, 0, 60, 22);
    g.setFont(new Font(Font.MONOSPACED, Font.BOLD, 18));
    for (int i = 0; i < code.length(); i++) {
        g.setColor(new Color(random.nextInt(150), random.nextInt(150), random.nextInt(150)));
        g.drawString(code.substring(i, i + 1), 6 + i * 13, 17);
    }
    g.dispose();
    response.setHeader("Cache-Control", "no-cache");
    ImageIO.write(image, "png", response.getOutputStream());
    out.clear();
    out = pageContext.pushBody();
%>
