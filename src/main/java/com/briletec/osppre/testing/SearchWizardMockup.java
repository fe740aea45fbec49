/*
 * Builds a window with a list of wizard step names on the left and the current step panel in the
 * center, with a Next button below it. main must call WizardPanel.initializePanels first, since
 * the constructor reads WizardPanel.panels for the list and the first panel. Pressing Next asks
 * the shown panel for its successor through getNextPanel and swaps it in. Closing the window goes
 * through a confirmation dialog instead of the frame's default close.
 */
package com.briletec.osppre.testing;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

public class SearchWizardMockup implements ActionListener, WindowListener
{
    JFrame mainWindow = new JFrame();

    JPanel leftPanel, rightPanel, bottomPanel;

    JButton next, back, cancel;

    JPanel mainPanel;

    JList<String> panelList;

    WizardPanel visibleWizardPanel;

    public static void main(String[] args)
    {
        WizardPanel.initializePanels();
        SearchWizardMockup mockup = new SearchWizardMockup();
        mockup.show();
    }

    public SearchWizardMockup()
    {
        mainWindow.setTitle("Search Wizard Mockup");
        // Closing is handled in windowClosing, so the frame itself ignores the close request.
        mainWindow.setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
        mainWindow.addWindowListener(this);
        mainWindow.setLayout(new BorderLayout());

        leftPanel = new JPanel();
        leftPanel.setBorder(BorderFactory.createLineBorder(Color.black));
        mainWindow.add(leftPanel, BorderLayout.WEST);

        panelList = new JList<String>();
        // Step names appear in the same order as WizardPanel.panels.
        String[] windowList = new String[WizardPanel.panels.size()];
        for (int i = 0; i < windowList.length; i++)
        {
            windowList[i] = WizardPanel.panels.get(i).getWizardStep();
        }
        panelList.setListData(windowList);
        leftPanel.add(panelList);

        rightPanel = new JPanel();
        mainWindow.add(rightPanel, BorderLayout.CENTER);
        rightPanel.setLayout(new BorderLayout());

        bottomPanel = new JPanel();
        bottomPanel.setBorder(BorderFactory.createLineBorder(Color.black));
        rightPanel.add(bottomPanel, BorderLayout.SOUTH);

        next = new JButton("Next");
        next.setActionCommand("Next");
        next.addActionListener(this);
        bottomPanel.setLayout(new FlowLayout(FlowLayout.RIGHT));
        bottomPanel.add(next);

        mainPanel = new JPanel();
        mainPanel.setLayout(new BoxLayout(mainPanel, BoxLayout.PAGE_AXIS));
        rightPanel.add(mainPanel, BorderLayout.CENTER);

        setWizardPanel(WizardPanel.panels.get(0));

    }

    /**
     * pack runs first and setSize then replaces the packed size, so the window opens at 900 by 600
     * pixels.
     */
    private void show()
    {
        mainWindow.setVisible(true);

        mainWindow.pack();
        mainWindow.setSize(900, 600);

    }

    /**
     * Clears the center area and places the chosen panel between two empty panels on the vertical
     * box, padding it above and below. revalidate is needed for the layout to pick up the swapped
     * children.
     */
    private void setWizardPanel(WizardPanel wizardPanel)
    {
        visibleWizardPanel = wizardPanel;
        mainPanel.removeAll();
        mainPanel.add(new JPanel());
        mainPanel.add(visibleWizardPanel);
        mainPanel.add(new JPanel());

        mainPanel.repaint();
        mainPanel.revalidate();
    }

    private WizardPanel getWizardPanel()
    {
        return visibleWizardPanel;
    }

    @Override
    public void actionPerformed(ActionEvent e)
    {
        if (e.getActionCommand().equals("Next"))
        {
            // Each panel decides its own successor, so the step order lives in the WizardPanel
            // subclasses, not here.
            WizardPanel nextPanel = getWizardPanel().getNextPanel();
            // A null successor leaves the current panel showing.
            if (nextPanel != null)
            {
                setWizardPanel(nextPanel);
            }
            return;
        }

    }

    @Override
    public void windowActivated(WindowEvent e)
    {
    }

    @Override
    public void windowClosed(WindowEvent e)
    {
    }

    @Override
    public void windowClosing(WindowEvent e)
    {
        // Only an explicit No keeps the window open. Yes, or dismissing the dialog (which returns
        // CLOSED_OPTION), exits the program.
        int option = JOptionPane.showConfirmDialog(null,
                                                   "Are you certain you wish to cancel?",
                                                   "",
                                                   JOptionPane.YES_NO_OPTION);
        if (option == JOptionPane.NO_OPTION)
        {
            return;
        }
        System.exit(0);
    }

    @Override
    public void windowDeactivated(WindowEvent e)
    {
    }

    @Override
    public void windowDeiconified(WindowEvent e)
    {
    }

    @Override
    public void windowIconified(WindowEvent e)
    {
    }

    @Override
    public void windowOpened(WindowEvent e)
    {
    }

}
