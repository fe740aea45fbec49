package com.briletec.osppre.searchWizard;

import com.briletec.osppre.graphics.TextFieldPlus;

/**
 * Extension of the textfieldPlus that allows for modification of the search
 * parameters.
 * 
 *
 */
public class SearchParameterTextField extends TextFieldPlus {
	
	private static final long serialVersionUID = 1L;
	
	/** Basic search description edit panel */
	BasicSearchDescriptionPanel panel;

	/**
	 * Constructor.
	 * 
	 * @param label Name of the field.
	 * @param defaultValue Field's value.
	 * @param panel Basic search description edit panel that uses this field.
	 */
	public SearchParameterTextField( String label, String defaultValue, BasicSearchDescriptionPanel panel ) {
		
		super( label, defaultValue );
		this.panel = panel;
	}
	
	/**
	 * The superclass reaction runs first, then the owning panel refreshes from this field.
	 */
	@Override
	protected void react(){
		
		// panel must not be null, or every reaction throws.
		super.react();
		
		/*
		 * Update the panel that the field is a part of.
		 */
		panel.updateDisplayedValues( this );
	}
}
