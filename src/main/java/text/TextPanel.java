/*
 * Shows one pre-rendered text image per scene on top of a frame image, all loaded from classpath
 * resources each time a panel is created. loadText picks the image for a scene and requests a
 * repaint. paintComponent draws the frame and then the scene image, both at the top-left corner,
 * so the scene image covers the frame where they overlap.
 */
package text;

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;

import javax.swing.ImageIcon;
import javax.swing.JPanel;

public class TextPanel extends JPanel
{
	protected Image image;
	Image frame = new ImageIcon(getClass().getResource("/images/text frame.jpg")).getImage();
	Image image1 = new ImageIcon(getClass().getResource("/images/text/scene1.gif")).getImage();
	Image image3 = new ImageIcon(getClass().getResource("/images/text/scene3.gif")).getImage();
	Image image4 = new ImageIcon(getClass().getResource("/images/text/scene4.gif")).getImage();
	Image image5 = new ImageIcon(getClass().getResource("/images/text/scene5.gif")).getImage();
	Image image6 = new ImageIcon(getClass().getResource("/images/text/scene6.gif")).getImage();
	Image image7 = new ImageIcon(getClass().getResource("/images/text/scene7.gif")).getImage();
	Image image8 = new ImageIcon(getClass().getResource("/images/text/scene8.gif")).getImage();
	
	public TextPanel()
	{
		image = image1;
	}
	
	public void loadText(int scene)
	{
		switch(scene)
		{
		case 1:
			image = image1;
			break;
		case 3:
			image = image3;
			break;
		case 4:
			image = image4;
			break;
		case 5:
			image = image5;
			break;
		case 6:
			image = image6;
			break;
		case 7:
			image = image7;
			break;
		case 8:
			image = image8;
			break;
		// Scene numbers that have no case of their own, such as 2, show the first scene's image.
		default:
			image = image1;
			break;
		}
		repaint();
	}
	
	@Override
	public void paintComponent(Graphics g)
	{
		Graphics2D g2 = (Graphics2D) g;
		if (frame != null)
			g2.drawImage(frame, 0, 0, this);
		if (image != null)
			g2.drawImage(image, 0, 0, this);
	}
}
