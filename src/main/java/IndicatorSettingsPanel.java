import java.awt.BorderLayout;
import java.awt.Choice;
import java.awt.Color;
import java.awt.GridLayout;
import java.awt.Label;
import java.awt.Panel;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

//------------------------------------------------------------------------------
//! A panel that has buttons for editing indicator parameters
//------------------------------------------------------------------------------
class IndicatorSettingsPanel extends Panel implements ActionListener
{
  /**
   * Every control array has three slots, so the panel shows at most three parameters and three
   * plots.
   */
  Label[] paramLabels;              //!< Parameter name labels
  IntegerField[] paramFields;       //!< Parameter value fields
  ColorButton[] colorButtons;       //!< Plot color buttons
  Choice[] widthChoices;            //!< Line widths for plots
  Label[] plotLabels;               //!< Plot names are stored here

  private final IndicatorDialog owner;    //!< The dialog this panel belongs to

  //! Constructor
  public IndicatorSettingsPanel(IndicatorDialog owner) 
  {
    this.owner=owner;

    // Create labels for parameters
    paramLabels=new Label[3];
    for(int i=0; i<paramLabels.length; i++) {
      paramLabels[i]=new Label(owner.getManager().getStrings().getString(
        "strParam"+(i+1)));
    }

    // Create fields for parameters
    paramFields=new IntegerField[3];
    for(int i=0; i<paramFields.length; i++) {
      paramFields[i]=new IntegerField(3, true);
    }

    // Create buttons for colors
    colorButtons=new ColorButton[3];
    for(int i=0; i<colorButtons.length; i++) {
      colorButtons[i]=new ColorButton();
      colorButtons[i].addActionListener(this);
    }

    // Create Choices for line widths
    widthChoices=new Choice[3];
    for(int i=0; i<widthChoices.length; i++) {
      // Each choice gets the six cbWidth entries and starts on the first one.
      widthChoices[i]=createWidthChoice(0);
    }

    // Create labels for plots
    plotLabels=new Label[3];
    for(int i=0; i<plotLabels.length; i++) {
      plotLabels[i]=new Label(owner.getManager().getStrings().getString(
        "strIndicatorPlot"+(i+1)));
    }

    // Parameters panel
    setLayout(new BorderLayout(4, 0));
    Panel par=new Panel();
    // Six rows: two blank rows, a heading row, then one label/field row per parameter (3).
    par.setLayout(new GridLayout(6, 2, 3, 2));
    par.add(new Label(""));
    par.add(new Label(""));
    par.add(new Label(""));
    par.add(new Label(""));
    par.add(new Label(owner.getManager().getStrings().getString("strParameters")));
    par.add(new Label(""));
    for(int i=0; i<paramLabels.length; i++) {
      par.add(paramLabels[i]);
      par.add(paramFields[i]);
    }
    add(par, BorderLayout.NORTH);

    // Plot panel
    Panel plp=new Panel();
    // Six rows: a title row, a column-header row, three plot rows, then one blank row.
    plp.setLayout(new GridLayout(6, 3, 3, 2));
    plp.add(new Label(owner.getManager().getStrings().getString("strIndicatorLook")));
    plp.add(new Label(""));
    plp.add(new Label(""));
    plp.add(new Label(owner.getManager().getStrings().getString("strIndicatorPlot")));
    plp.add(new Label(owner.getManager().getStrings().getString("strColor")));
    plp.add(new Label(owner.getManager().getStrings().getString("strLineWidth")));
    for(int i=0; i<3; i++) {
      plp.add(plotLabels[i]);
      plp.add(colorButtons[i]);
      plp.add(widthChoices[i]);
    }
    plp.add(new Label(""));
    plp.add(new Label(""));
    plp.add(new Label(""));
    add(plp, BorderLayout.SOUTH);
  }

  //! Sets this panel to apply to a particular descriptor and adjust contents accordingly
  private void applyDescriptor(IndicatorProperties descriptor)
  {
    // Clear the modified flag
    owner.setModified(false);

    // A null descriptor hides every control.
    if(descriptor==null) {
      // Hide everything
      for(int i=0; i<paramFields.length; i++) {
        paramFields[i].setVisible(false);
        paramLabels[i].setVisible(false);
      }
      for(int i=0; i<plotLabels.length; i++) {
        plotLabels[i].setVisible(false);
      }
      for(int i=0; i<colorButtons.length; i++) {
        colorButtons[i].setVisible(false);
      }
      for(int i=0; i<widthChoices.length; i++) {
        widthChoices[i].setVisible(false);
      }
    } else {
      int[] prm=descriptor.getParameters();

      // Setup parameter labels and fields
      for(int i=0; i<paramFields.length; i++) {
        // A null parameter array hides all three fields. Otherwise only the slots beyond its
        // length are hidden.
        if(prm==null || i>=prm.length) {
          paramFields[i].setVisible(false);
          paramLabels[i].setVisible(false);
        } else {
          paramFields[i].setText(Integer.toString(prm[i]));
          paramFields[i].setVisible(true);
          paramLabels[i].setVisible(true);
        }
      }

      // Get names for plots
      String[] plotNames=descriptor.getPlotNames();

      // Setup plot name labels
      for(int i=0; i<plotLabels.length; i++) {
        if(i>=descriptor.getPlotCount()) { 
          plotLabels[i].setVisible(false);
        } else {
          // plotNames is indexed for every visible plot, so it must cover getPlotCount() entries.
          // A null name falls back to the generic plot label.
          if(plotNames[i]!=null) {
            plotLabels[i].setText(plotNames[i]);
          } else {
            plotLabels[i].setText(owner.getManager().getStrings()
              .getString("strIndicatorPlot"+(i+1)));
          }
          plotLabels[i].setVisible(true);
        }
      }

      // Determine the category used for plot colors and widths
      String category=descriptor.getShortName();
      // For a script indicator (class ScriptStudy) the category is looked up with a
      // "_" prefix. The startsWith check stops the prefix being added twice.
      if(category!=null && 
        ScriptStudy.class
        .equals(descriptor.getIndicatorClass()) && !category.startsWith("_"))
      {
        // Prefix the category with an underline
        category="_"+category;
      }
      // Both colours and widths fall back to the "Indicator" category when there is no category or
      // nothing is stored for it.
      Color[] cols=null;
      int[] widths=null;

      if(category!=null) {
        cols=owner.getManager().getColorsFor(category);
      }
      if(cols==null) {
        // Fall back to the default indicator colors
        cols=owner.getManager().getColorsFor("Indicator");
      }

      // Setup color buttons
      for(int i=0; i<colorButtons.length; i++) {
        if(i>=descriptor.getPlotCount()) {
          colorButtons[i].setVisible(false);
        } else {
          // A missing or null colour leaves the button with whatever colour it already had.
          if(i<cols.length && cols[i]!=null) {
            // Got a color, so change it
            colorButtons[i].setColor(cols[i]);
          }
          // Show the button 
          colorButtons[i].setVisible(true);
        }
      }

      // Get the line widths
      if(category!=null) {
        widths=owner.getManager().getWidthsFor(category);
      }
      if(widths==null) {
        // Fall back to the default indicator widths
        widths=owner.getManager().getWidthsFor("Indicator");
      }

      // Show lineWidth controls, except for plots of type 1
      for(int i=0; i<widthChoices.length; i++) {
        // Plots of type 1 get no width control. The short-circuit means getPlotTypes() is only
        // indexed for existing plots.
        if(i>=descriptor.getPlotCount() || descriptor.getPlotTypes()[i]==1) {
          widthChoices[i].setVisible(false);
        } else {
          if(i<widths.length) {
            // The stored width is used directly as the item index, so it is expected to lie in
            // 0..5.
            widthChoices[i].select(widths[i]);
          }
          widthChoices[i].setVisible(true);
        }
      }
    }
  }

  //! Creates a new width choice -box at the specified line width
  private Choice createWidthChoice(int width)
  {
    // A negative width yields no component at all.
    if(width<0) return null;

    Choice choice=new Choice();
    choice.add(owner.getManager().getStrings().getString("cbWidth0"));
    choice.add(owner.getManager().getStrings().getString("cbWidth1"));
    choice.add(owner.getManager().getStrings().getString("cbWidth2"));
    choice.add(owner.getManager().getStrings().getString("cbWidth3"));
    choice.add(owner.getManager().getStrings().getString("cbWidth4"));
    choice.add(owner.getManager().getStrings().getString("cbWidth5"));
    // A width past the last item falls back to the first item.
    if(width<choice.getItemCount()) choice.select(width); else choice.select(0);
    choice.addItemListener(new WidthChoiceListener(this));
    return choice;
  }

  //! Listens to plot color button click
  public void actionPerformed(ActionEvent event) 
  {
    // Only the button that fired opens the chooser. A null colour leaves both the button and the
    // modified flag unchanged.
    for(int i=0; i<colorButtons.length; i++) {
      if(event.getSource()==colorButtons[i]) {
        ColorChooserDialog dlg=new ColorChooserDialog(
          owner, owner.getManager().getStrings().getString("strSelectColor"),
          owner.getManager().getStrings());
        dlg.setVisible(true);
        if(dlg.getColor()!=null) {
          colorButtons[i].setColor(dlg.getColor());
          owner.setModified(true);
        }
      }
    }
  }

  //! Validates parameters of this panel
  public String validateParams()
  {
    // Hidden fields are skipped, so unused parameter slots never fail validation.
    for(int i=0; i<paramFields.length; i++) {
      if(paramFields[i].isVisible()) {
        int p;
        try {
          p=Integer.parseInt(paramFields[i].getText());
        } catch(NumberFormatException x) {
          // Text that cannot be parsed maps to -1, so it fails the range check below.
          p=-1;
        }
        // Accepted range is 2..999 inclusive. The first bad field gets focus with its text
        // selected. Returning null means all fields passed.
        if(p<2 || p>999) {
          paramFields[i].requestFocus();
          paramFields[i].selectAll();
          return owner.getManager().getStrings().getString("msgInvalidParameter");
        }
      }
    }
    return null;
  }

  //! Applies a descriptor to the given panel
  static void applyDescriptorTo(IndicatorSettingsPanel panel, IndicatorProperties descriptor)
  {
    // Static entry point for the combo listeners, which cannot call the private method directly.
    panel.applyDescriptor(descriptor);
  }

  //! Returns the dialog the given panel belongs to
  static IndicatorDialog getOwner(IndicatorSettingsPanel panel)
  {
    return panel.owner;
  }
}
