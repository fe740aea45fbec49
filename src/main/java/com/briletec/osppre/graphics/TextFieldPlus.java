package com.briletec.osppre.graphics;

import java.awt.GridLayout;
import java.util.Locale;

import javax.swing.InputVerifier;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * A labelled text field. A user's edit is taken when the field loses focus, or on Enter once action
 * listening is on. Text the validator refuses is replaced by the last accepted text; accepted text
 * is formatted and react() is called. The constructors and setters never call react().
 */
public class TextFieldPlus extends JPanel
{
	private static final long serialVersionUID = 1L;

	/**
	 * What text the field accepts.
	 */
	private enum Validator
	{
		NONE, NUMBER, POSITIVE_NUMBER, BOOLEAN
	}

	private String label;

	private JTextField textField;

	private Validator validator;

	/** Decimals shown for a number; negative leaves the number as typed. */
	private int numDecimals = -1;

	/** The last text set or accepted, restored when an edit is refused. */
	private String acceptedText;

	private boolean actionListening = false;

	/**
	 * A numeric field.
	 */
	public TextFieldPlus(String label, String value)
	{
		this(label, value, false);
	}

	/**
	 * @param isText true for free text, false for a number.
	 */
	public TextFieldPlus(String label, String value, boolean isText)
	{
		this.label = label;
		validator = isText ? Validator.NONE : Validator.NUMBER;

		setLayout(new GridLayout(1, 2));
		add(new JLabel(label));
		textField = new JTextField(value, 10);
		add(textField);
		acceptedText = value;

		textField.addActionListener(event ->
		{
			if (actionListening)
			{
				commitEdit();
			}
		});
		textField.setInputVerifier(new InputVerifier()
		{
			@Override
			public boolean verify(JComponent input)
			{
				return accepts(textField.getText());
			}

			@Override
			public boolean shouldYieldFocus(JComponent source, JComponent target)
			{
				commitEdit();
				return true;
			}
		});
	}

	/**
	 * Called after the user's edit has been accepted. Does nothing here.
	 */
	protected void react()
	{
	}

	/**
	 * Takes the typed text if it differs from the accepted one: valid text is formatted and
	 * reacted to, other text is replaced by the accepted text.
	 */
	private void commitEdit()
	{
		String text = textField.getText();
		if (text.equals(acceptedText))
		{
			return;
		}
		if (!accepts(text))
		{
			textField.setText(acceptedText);
			return;
		}
		setText(format(text));
		react();
	}

	private boolean accepts(String text)
	{
		String trimmed = text.trim();
		switch (validator)
		{
			case NUMBER:
			case POSITIVE_NUMBER:
				try
				{
					double value = Double.parseDouble(trimmed);
					return validator == Validator.NUMBER || value > 0;
				}
				catch (NumberFormatException e)
				{
					return false;
				}
			case BOOLEAN:
				return trimmed.equalsIgnoreCase("true") || trimmed.equalsIgnoreCase("false");
			default:
				return true;
		}
	}

	/**
	 * Numbers get numDecimals decimals when that is set; other text is kept.
	 */
	private String format(String text)
	{
		if (numDecimals < 0 || !(validator == Validator.NUMBER || validator == Validator.POSITIVE_NUMBER))
		{
			return text;
		}
		try
		{
			return format(Double.parseDouble(text.trim()));
		}
		catch (NumberFormatException e)
		{
			return text;
		}
	}

	private String format(double value)
	{
		if (numDecimals < 0)
		{
			return "" + value;
		}
		return String.format(Locale.ROOT, "%." + numDecimals + "f", value);
	}

	private void setText(String text)
	{
		acceptedText = text;
		textField.setText(text);
	}

	public void setEditable(boolean editable)
	{
		textField.setEditable(editable);
	}

	/**
	 * Also reformats the shown number.
	 */
	public void setNumDecimals(int numDecimals)
	{
		this.numDecimals = numDecimals;
		setText(format(textField.getText()));
	}

	public void setPositiveNumberValidator()
	{
		validator = Validator.POSITIVE_NUMBER;
	}

	public void setBooleanValidator()
	{
		validator = Validator.BOOLEAN;
	}

	/**
	 * When true, Enter in the field takes the edit as leaving the field does.
	 */
	public void setActionListening(boolean actionListening)
	{
		this.actionListening = actionListening;
	}

	public String getLabel()
	{
		return label;
	}

	/**
	 * @return the text as shown.
	 */
	public String getRawValue()
	{
		return textField.getText();
	}

	/**
	 * @throws NumberFormatException if the text is no number.
	 */
	public double getValue()
	{
		return Double.parseDouble(textField.getText().trim());
	}

	public boolean getBooleanValue()
	{
		return Boolean.parseBoolean(textField.getText().trim());
	}

	/**
	 * Shows the value with numDecimals decimals.
	 */
	public void setValue(double value)
	{
		setText(format(value));
	}
}
