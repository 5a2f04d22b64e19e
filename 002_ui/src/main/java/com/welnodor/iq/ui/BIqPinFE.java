/*
 * Field editor for a PIN stored as a BPassword: it shows the value masked in a text field and
 * saves either an empty value or a whole number from 0 to 9999. Text edits mark the editor
 * modified and the field's action event is passed on as the editor's own.
 */
package com.welnodor.iq.ui;

import java.text.DecimalFormat;

import javax.baja.nre.annotations.NiagaraType;
import javax.baja.security.BPassword;
import javax.baja.sys.BObject;
import javax.baja.sys.Context;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.ui.BTextField;
import javax.baja.ui.text.PasswordRenderer;
import javax.baja.util.Lexicon;
import javax.baja.workbench.CannotSaveException;
import javax.baja.workbench.fieldeditor.BWbFieldEditor;

@NiagaraType
public class BIqPinFE
  extends BWbFieldEditor
{
	public Type getType() { return TYPE; }
	public static final Type TYPE = Sys.loadType(BIqPinFE.class);

	public BIqPinFE()
	{
		field.setRenderer(new PasswordRenderer());
		setContent(field);

		this.linkTo("lk0", field, BTextField.textModified, setModified);
		this.linkTo("lk1", field, BTextField.actionPerformed, actionPerformed);
	}

	protected void doSetReadonly(boolean readonly)
	{
		field.setEditable(!readonly);
	}

	protected void doLoadValue(BObject value, Context context)
			throws Exception
			{
		field.setText(((BPassword) value).getValue());
			}

	protected BObject doSaveValue(BObject value, Context cx)
			throws CannotSaveException, Exception
			{

		String s = field.getText();
		// Empty text saves an empty password; any other text must parse as an int within 0..9999
		// or the save fails with the same lexicon message.
		if (s.length() > 0)
		{
			int i = 0;
			try
			{
				i = Integer.parseInt(s);
			}
			catch(NumberFormatException e)
			{
				throw new CannotSaveException(lex.getText("iqPinFE.illegal"));
			}

			if ((i < 0) || (i > 9999))
			{
				throw new CannotSaveException(lex.getText("iqPinFE.illegal"));
			}

			// The int is reformatted before saving, so leading zeros are dropped: entering "0042"
			// stores "42".
			return BPassword.make(format.format(i));
		}

		return BPassword.make("");
			}

	private static final DecimalFormat format = new DecimalFormat("####");
	private BTextField field = new BTextField("", 14);
	public static final Lexicon lex = Lexicon.make(BIqPinFE.class);
}
