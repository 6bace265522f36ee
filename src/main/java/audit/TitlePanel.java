package audit;

import audit.common.CommonUtils;

import com.jgoodies.forms.layout.FormLayout;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.RenderingHints;

import javax.swing.JPanel;

/***
 * Panel that displays big title and logo
 *
 */
public class TitlePanel extends JPanel {
	
	private static final long serialVersionUID = 1592197081754299292L;
	
	Image iconImg;
	
	Image repImg;
	
	//Contains title text
	String title;
	
	//Contains "Active user" word
	String activeUsrTitle;
	
	//Contains name of active user
	String activeUsrName;
	
	
	//Constructor
	public TitlePanel (String iconImgName, 
			           String repImgName,
			           String title,
			           String activeUsrTitle,
			           String activeUsrName) throws Exception {
		
		
		//Load image passed by parameters
		iconImg = CommonUtils.loadImage (iconImgName, this);
		repImg = CommonUtils.loadImage(repImgName, this);
		
		//Initialize title and active user params
		this.title = title;
		this.activeUsrTitle = activeUsrTitle;
		this.activeUsrName = activeUsrName;
		
		//icon image height
		int tmpHeight = iconImg.getHeight(this);
		
		//upgrade height:
		//if it is has correct value then set it as px
		//or set zero
		String strHeight = (tmpHeight > 0) ? 
				tmpHeight + "px" : 
				"0px";
				
		//create new layout with
		//one column of preferred width and one row of image height
		FormLayout tmpLayout = new FormLayout (
				"pref",
				strHeight);
		
		//set layout to panel
		setLayout(tmpLayout);
	}
	
	/**
	 * Draws icon, title and active user
	 */
	public void paintComponent(Graphics g) {
		super.paintComponent(g);
		
		// The icon is drawn at the left and the repeated image tiles from its right edge up to the
		// panel width.
		g.drawImage(iconImg, 0, 0, this);
		
		//we must use repetetive image building
		//so find its width
		int fromWidth, stepWidth;
		
		fromWidth = iconImg.getWidth(null);
		stepWidth = repImg.getWidth(null);
		
		//and if image has valid width then perform repetetive building
		if (stepWidth > 0) {
			for (int i=fromWidth; i <= getWidth(); i+=stepWidth) {
				g.drawImage (repImg, i, 0, this);
			}
		}
		
		
		//Draw title of window
		//========================================
		((Graphics2D)g).setRenderingHint (RenderingHints.KEY_TEXT_ANTIALIASING, 
				RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
		
		
		Font titleFont = new Font ("Dialog", Font.BOLD, 40); 
		g.setFont(titleFont);
		g.setColor(new Color (184, 207, 229));
		g.drawString(title, 100, 60);
		//========================================
		
		//Draw active user
		//========================================		 
		Font usrFont = new Font ("Dialog", Font.BOLD, 18);
		g.setFont(usrFont);
		// Concatenation writes "null" for a missing title word instead of throwing.
		String text = activeUsrTitle + " " + activeUsrName;
		// Right aligns the user text with a 5px margin from the right edge.
		int pos = getWidth() - g.getFontMetrics().stringWidth(text) - 5;
		g.drawString (text, pos, 80);
		//========================================
		
	} 
	
	/**
	 * Allows to refresh information about 
	 * active user
	 * @param activeUsrName new active user name
	 */
	public void setActiveUsrName(String activeUsrName) {
		this.activeUsrName = activeUsrName;
		repaint();
	}
}
