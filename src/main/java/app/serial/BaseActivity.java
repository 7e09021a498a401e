/*
 * Holds four shared converters, chosen once when the class loads. When Platform.useDirect is set,
 * each one is a DirectConverter. Otherwise the two serializers use BillingSetupListener and the
 * two codecs use ReflectiveConverter.
 */
package app.serial;

import args.ArgHolder;

import billing.BillingSetupListener;

import converter.ConverterBase;
import converter.Converter;
import converter.DirectConverter;
import converter.Platform;

import reflective.ReflectiveConverter;

import app.sequence.TypedArgs;

public abstract class BaseActivity {
	public static final ConverterBase primarySerializer =
		Platform.useDirect
		? new DirectConverter(new TypedArgs(7))
		: new BillingSetupListener(new TypedArgs(7));
	
	public static final ConverterBase secondarySerializer =
		Platform.useDirect
		? new DirectConverter(new TypedArgs(8))
		: new BillingSetupListener(new TypedArgs(8));
	
	/**
	 * The codecs wrap ArgHolder 3 and 4, while the serializers above wrap TypedArgs 7 and 8.
	 */
	public static final Converter primaryCodec =
		Platform.useDirect
		? new DirectConverter(new ArgHolder(3))
		: new ReflectiveConverter(new ArgHolder(3));
	
	public static final Converter secondaryCodec =
		Platform.useDirect
		? new DirectConverter(new ArgHolder(4))
		: new ReflectiveConverter(new ArgHolder(4));
}
