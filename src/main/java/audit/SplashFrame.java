/*
 * Shows an undecorated, non-resizable 320 by 240 window holding one image while startup runs.
 * initAndShow builds it through initDialog and only then makes it visible.
 */
package audit;

import audit.common.CommonUtils;

import java.awt.Dimension;
import java.awt.Image;

import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.JLabel;

/**
 * Úvodní obrazovka zobrazovaná při startu programu.
 */
public class SplashFrame extends JFrame {
    private static final long serialVersionUID = 3988721101671232214L;

    Dimension dim;

    /**
     * Metoda pro spuštění tohoto formuláře.
     */
    public void initAndShow() throws Exception {
        initDialog();
        setVisible(true);
    }

    /**
     * Nastartování formuláře -- metoda volaná vnitřně.
     */
    protected void initDialog() throws Exception {
        if (dim == null) {
            dim = new Dimension(320, 240);
        }

        setSize(dim);
        setMinimumSize(dim);
        setLocationRelativeTo(null);
        setResizable(false);
        // This must run before setVisible, because Swing rejects this call once the frame is
        // displayable.
        setUndecorated(true);

        Image background = CommonUtils.loadImage("media/jahoca_splash.png", this);
        add(new JLabel(new ImageIcon(background)));
    }
}
