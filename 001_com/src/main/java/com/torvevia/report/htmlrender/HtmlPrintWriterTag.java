/*
 * Defines a fixed set of tag identifiers. Each one exists both as an int code and as a shared
 * instance that wraps that code in _value. The codes run from 0 for _Unknown to 98 for _WmlObj
 * with no gaps. They follow the alphabetical tag names up to _Xml, and then _WmlBr and _WmlObj are
 * added at the end. Equality and hashing use only the code, so two instances are interchangeable
 * whenever their codes match. HtmlTagStackEntry stores one of these instances as its tag key.
 */
package com.torvevia.report.htmlrender;

final class HtmlPrintWriterTag {
	/**
	 * _Unknown is 0, which is also the default of _value. So an instance that never receives a
	 * code has the same code as unknown and equals it.
	 */
	public static final int _Unknown = 0;

	/**
	 * The codes go up by exactly one per declared name, so there are 99 codes including _Unknown.
	 * The shared instances further down are declared separately, so a new code here also needs a
	 * matching instance there.
	 */
	public static final int _A = 1;

	public static final int _Acronym = 2;

	public static final int _Address = 3;

	public static final int _Area = 4;

	public static final int _B = 5;

	public static final int _Base = 6;

	public static final int _Basefont = 7;

	public static final int _Bdo = 8;

	public static final int _Bgsound = 9;

	public static final int _Big = 10;

	public static final int _Blockquote = 11;

	public static final int _Body = 12;

	public static final int _Br = 13;

	public static final int _Button = 14;

	public static final int _Caption = 15;

	public static final int _Center = 16;

	public static final int _Cite = 17;

	public static final int _Code = 18;

	public static final int _Col = 19;

	public static final int _Colgroup = 20;

	public static final int _Dd = 21;

	public static final int _Del = 22;

	public static final int _Dfn = 23;

	public static final int _Dir = 24;

	public static final int _Div = 25;

	public static final int _Dl = 26;

	public static final int _Dt = 27;

	public static final int _Em = 28;

	public static final int _Embed = 29;

	public static final int _Fieldset = 30;

	public static final int _Font = 31;

	public static final int _Form = 32;

	public static final int _Frame = 33;

	public static final int _Frameset = 34;

	/**
	 * The six heading levels are consecutive, so heading level n has code 34 + n. For example, _H1
	 * is 35 and _H3 is 37.
	 */
	public static final int _H1 = 35;

	public static final int _H2 = 36;

	public static final int _H3 = 37;

	public static final int _H4 = 38;

	public static final int _H5 = 39;

	public static final int _H6 = 40;

	public static final int _Head = 41;

	public static final int _Hr = 42;

	public static final int _Html = 43;

	public static final int _I = 44;

	public static final int _Iframe = 45;

	public static final int _Img = 46;

	public static final int _Input = 47;

	public static final int _Ins = 48;

	public static final int _Isindex = 49;

	public static final int _Kbd = 50;

	public static final int _Label = 51;

	public static final int _Legend = 52;

	public static final int _Li = 53;

	public static final int _Link = 54;

	public static final int _Map = 55;

	public static final int _Marquee = 56;

	public static final int _Menu = 57;

	public static final int _Meta = 58;

	public static final int _Nobr = 59;

	public static final int _Noframes = 60;

	public static final int _Noscript = 61;

	public static final int _Object = 62;

	public static final int _Ol = 63;

	public static final int _Option = 64;

	public static final int _P = 65;

	public static final int _Param = 66;

	public static final int _Pre = 67;

	public static final int _Q = 68;

	public static final int _Rt = 69;

	public static final int _Ruby = 70;

	public static final int _S = 71;

	public static final int _Samp = 72;

	public static final int _Script = 73;

	public static final int _Select = 74;

	public static final int _Small = 75;

	public static final int _Span = 76;

	public static final int _Strike = 77;

	public static final int _Strong = 78;

	public static final int _Style = 79;

	public static final int _Sub = 80;

	public static final int _Sup = 81;

	public static final int _Table = 82;

	public static final int _Tbody = 83;

	public static final int _Td = 84;

	public static final int _Textarea = 85;

	public static final int _Tfoot = 86;

	public static final int _Th = 87;

	public static final int _Thead = 88;

	public static final int _Title = 89;

	public static final int _Tr = 90;

	public static final int _Tt = 91;

	public static final int _U = 92;

	public static final int _Ul = 93;

	public static final int _Var = 94;

	public static final int _Wbr = 95;

	/**
	 * _Xml and the two Wml codes come after the alphabetical run, in that order, so their codes
	 * are 96, 97 and 98.
	 */
	public static final int _Xml = 96;

	public static final int _WmlBr = 97;

	public static final int _WmlObj = 98;

	/**
	 * Only the private constructor writes this field, and nothing in the class changes it after
	 * construction. It therefore stays 0 for instances made with the no-arg constructor.
	 */
	private int _value = 0;

	/**
	 * Every int constant above is a compile-time constant, so these instances can use them no
	 * matter where they are declared. Each instance is built once, when the class is initialized.
	 */
	public static final HtmlPrintWriterTag unknown = new HtmlPrintWriterTag(
			HtmlPrintWriterTag._Unknown);

	/**
	 * Each shared instance has the same name as its int constant, in lower case. Because equals
	 * compares codes, another instance with the same code equals the shared one, but == matches
	 * only the shared object itself.
	 */
	public static final HtmlPrintWriterTag a = new HtmlPrintWriterTag(HtmlPrintWriterTag._A);

	public static final HtmlPrintWriterTag acronym = new HtmlPrintWriterTag(
			HtmlPrintWriterTag._Acronym);

	public static final HtmlPrintWriterTag address = new HtmlPrintWriterTag(
			HtmlPrintWriterTag._Address);

	public static final HtmlPrintWriterTag area = new HtmlPrintWriterTag(HtmlPrintWriterTag._Area);

	public static final HtmlPrintWriterTag b = new HtmlPrintWriterTag(HtmlPrintWriterTag._B);

	public static final HtmlPrintWriterTag base = new HtmlPrintWriterTag(HtmlPrintWriterTag._Base);

	public static final HtmlPrintWriterTag basefont = new HtmlPrintWriterTag(
			HtmlPrintWriterTag._Basefont);

	public static final HtmlPrintWriterTag bdo = new HtmlPrintWriterTag(HtmlPrintWriterTag._Bdo);

	public static final HtmlPrintWriterTag bgsound = new HtmlPrintWriterTag(
			HtmlPrintWriterTag._Bgsound);

	public static final HtmlPrintWriterTag big = new HtmlPrintWriterTag(HtmlPrintWriterTag._Big);

	public static final HtmlPrintWriterTag blockquote = new HtmlPrintWriterTag(
			HtmlPrintWriterTag._Blockquote);

	public static final HtmlPrintWriterTag body = new HtmlPrintWriterTag(HtmlPrintWriterTag._Body);

	public static final HtmlPrintWriterTag br = new HtmlPrintWriterTag(HtmlPrintWriterTag._Br);

	public static final HtmlPrintWriterTag button = new HtmlPrintWriterTag(
			HtmlPrintWriterTag._Button);

	public static final HtmlPrintWriterTag caption = new HtmlPrintWriterTag(
			HtmlPrintWriterTag._Caption);

	public static final HtmlPrintWriterTag center = new HtmlPrintWriterTag(
			HtmlPrintWriterTag._Center);

	public static final HtmlPrintWriterTag cite = new HtmlPrintWriterTag(HtmlPrintWriterTag._Cite);

	public static final HtmlPrintWriterTag code = new HtmlPrintWriterTag(HtmlPrintWriterTag._Code);

	public static final HtmlPrintWriterTag col = new HtmlPrintWriterTag(HtmlPrintWriterTag._Col);

	public static final HtmlPrintWriterTag colgroup = new HtmlPrintWriterTag(
			HtmlPrintWriterTag._Colgroup);

	public static final HtmlPrintWriterTag dd = new HtmlPrintWriterTag(HtmlPrintWriterTag._Dd);

	public static final HtmlPrintWriterTag del = new HtmlPrintWriterTag(HtmlPrintWriterTag._Del);

	public static final HtmlPrintWriterTag dfn = new HtmlPrintWriterTag(HtmlPrintWriterTag._Dfn);

	public static final HtmlPrintWriterTag dir = new HtmlPrintWriterTag(HtmlPrintWriterTag._Dir);

	public static final HtmlPrintWriterTag div = new HtmlPrintWriterTag(HtmlPrintWriterTag._Div);

	public static final HtmlPrintWriterTag dl = new HtmlPrintWriterTag(HtmlPrintWriterTag._Dl);

	public static final HtmlPrintWriterTag dt = new HtmlPrintWriterTag(HtmlPrintWriterTag._Dt);

	public static final HtmlPrintWriterTag em = new HtmlPrintWriterTag(HtmlPrintWriterTag._Em);

	public static final HtmlPrintWriterTag embed = new HtmlPrintWriterTag(HtmlPrintWriterTag._Embed);

	public static final HtmlPrintWriterTag fieldset = new HtmlPrintWriterTag(
			HtmlPrintWriterTag._Fieldset);

	public static final HtmlPrintWriterTag font = new HtmlPrintWriterTag(HtmlPrintWriterTag._Font);

	public static final HtmlPrintWriterTag form = new HtmlPrintWriterTag(HtmlPrintWriterTag._Form);

	public static final HtmlPrintWriterTag frame = new HtmlPrintWriterTag(HtmlPrintWriterTag._Frame);

	public static final HtmlPrintWriterTag frameset = new HtmlPrintWriterTag(
			HtmlPrintWriterTag._Frameset);

	/**
	 * The heading instances follow the same order as their codes, 35 through 40.
	 */
	public static final HtmlPrintWriterTag h1 = new HtmlPrintWriterTag(HtmlPrintWriterTag._H1);

	public static final HtmlPrintWriterTag h2 = new HtmlPrintWriterTag(HtmlPrintWriterTag._H2);

	public static final HtmlPrintWriterTag h3 = new HtmlPrintWriterTag(HtmlPrintWriterTag._H3);

	public static final HtmlPrintWriterTag h4 = new HtmlPrintWriterTag(HtmlPrintWriterTag._H4);

	public static final HtmlPrintWriterTag h5 = new HtmlPrintWriterTag(HtmlPrintWriterTag._H5);

	public static final HtmlPrintWriterTag h6 = new HtmlPrintWriterTag(HtmlPrintWriterTag._H6);

	public static final HtmlPrintWriterTag head = new HtmlPrintWriterTag(HtmlPrintWriterTag._Head);

	public static final HtmlPrintWriterTag hr = new HtmlPrintWriterTag(HtmlPrintWriterTag._Hr);

	public static final HtmlPrintWriterTag html = new HtmlPrintWriterTag(HtmlPrintWriterTag._Html);

	public static final HtmlPrintWriterTag i = new HtmlPrintWriterTag(HtmlPrintWriterTag._I);

	public static final HtmlPrintWriterTag iframe = new HtmlPrintWriterTag(
			HtmlPrintWriterTag._Iframe);

	public static final HtmlPrintWriterTag img = new HtmlPrintWriterTag(HtmlPrintWriterTag._Img);

	public static final HtmlPrintWriterTag input = new HtmlPrintWriterTag(HtmlPrintWriterTag._Input);

	public static final HtmlPrintWriterTag ins = new HtmlPrintWriterTag(HtmlPrintWriterTag._Ins);

	public static final HtmlPrintWriterTag isindex = new HtmlPrintWriterTag(
			HtmlPrintWriterTag._Isindex);

	public static final HtmlPrintWriterTag kbd = new HtmlPrintWriterTag(HtmlPrintWriterTag._Kbd);

	public static final HtmlPrintWriterTag label = new HtmlPrintWriterTag(HtmlPrintWriterTag._Label);

	public static final HtmlPrintWriterTag legend = new HtmlPrintWriterTag(
			HtmlPrintWriterTag._Legend);

	public static final HtmlPrintWriterTag li = new HtmlPrintWriterTag(HtmlPrintWriterTag._Li);

	public static final HtmlPrintWriterTag link = new HtmlPrintWriterTag(HtmlPrintWriterTag._Link);

	public static final HtmlPrintWriterTag map = new HtmlPrintWriterTag(HtmlPrintWriterTag._Map);

	public static final HtmlPrintWriterTag marquee = new HtmlPrintWriterTag(
			HtmlPrintWriterTag._Marquee);

	public static final HtmlPrintWriterTag menu = new HtmlPrintWriterTag(HtmlPrintWriterTag._Menu);

	public static final HtmlPrintWriterTag meta = new HtmlPrintWriterTag(HtmlPrintWriterTag._Meta);

	public static final HtmlPrintWriterTag nobr = new HtmlPrintWriterTag(HtmlPrintWriterTag._Nobr);

	public static final HtmlPrintWriterTag noframes = new HtmlPrintWriterTag(
			HtmlPrintWriterTag._Noframes);

	public static final HtmlPrintWriterTag noscript = new HtmlPrintWriterTag(
			HtmlPrintWriterTag._Noscript);

	public static final HtmlPrintWriterTag object = new HtmlPrintWriterTag(HtmlPrintWriterTag._Object);

	public static final HtmlPrintWriterTag ol = new HtmlPrintWriterTag(HtmlPrintWriterTag._Ol);

	public static final HtmlPrintWriterTag option = new HtmlPrintWriterTag(HtmlPrintWriterTag._Option);

	public static final HtmlPrintWriterTag p = new HtmlPrintWriterTag(HtmlPrintWriterTag._P);

	public static final HtmlPrintWriterTag param = new HtmlPrintWriterTag(HtmlPrintWriterTag._Param);

	public static final HtmlPrintWriterTag pre = new HtmlPrintWriterTag(HtmlPrintWriterTag._Pre);

	public static final HtmlPrintWriterTag q = new HtmlPrintWriterTag(HtmlPrintWriterTag._Q);

	public static final HtmlPrintWriterTag rt = new HtmlPrintWriterTag(HtmlPrintWriterTag._Rt);

	public static final HtmlPrintWriterTag ruby = new HtmlPrintWriterTag(HtmlPrintWriterTag._Ruby);

	public static final HtmlPrintWriterTag s = new HtmlPrintWriterTag(HtmlPrintWriterTag._S);

	public static final HtmlPrintWriterTag samp = new HtmlPrintWriterTag(HtmlPrintWriterTag._Samp);

	public static final HtmlPrintWriterTag script = new HtmlPrintWriterTag(
			HtmlPrintWriterTag._Script);

	public static final HtmlPrintWriterTag select = new HtmlPrintWriterTag(
			HtmlPrintWriterTag._Select);

	public static final HtmlPrintWriterTag small = new HtmlPrintWriterTag(HtmlPrintWriterTag._Small);

	public static final HtmlPrintWriterTag span = new HtmlPrintWriterTag(HtmlPrintWriterTag._Span);

	public static final HtmlPrintWriterTag strike = new HtmlPrintWriterTag(
			HtmlPrintWriterTag._Strike);

	public static final HtmlPrintWriterTag strong = new HtmlPrintWriterTag(
			HtmlPrintWriterTag._Strong);

	public static final HtmlPrintWriterTag style = new HtmlPrintWriterTag(
			HtmlPrintWriterTag._Style);

	public static final HtmlPrintWriterTag sub = new HtmlPrintWriterTag(HtmlPrintWriterTag._Sub);

	public static final HtmlPrintWriterTag sup = new HtmlPrintWriterTag(HtmlPrintWriterTag._Sup);

	public static final HtmlPrintWriterTag table = new HtmlPrintWriterTag(HtmlPrintWriterTag._Table);

	public static final HtmlPrintWriterTag tbody = new HtmlPrintWriterTag(HtmlPrintWriterTag._Tbody);

	public static final HtmlPrintWriterTag td = new HtmlPrintWriterTag(HtmlPrintWriterTag._Td);

	public static final HtmlPrintWriterTag textarea = new HtmlPrintWriterTag(
			HtmlPrintWriterTag._Textarea);

	public static final HtmlPrintWriterTag tfoot = new HtmlPrintWriterTag(HtmlPrintWriterTag._Tfoot);

	public static final HtmlPrintWriterTag th = new HtmlPrintWriterTag(HtmlPrintWriterTag._Th);

	public static final HtmlPrintWriterTag thead = new HtmlPrintWriterTag(HtmlPrintWriterTag._Thead);

	public static final HtmlPrintWriterTag title = new HtmlPrintWriterTag(HtmlPrintWriterTag._Title);

	public static final HtmlPrintWriterTag tr = new HtmlPrintWriterTag(HtmlPrintWriterTag._Tr);

	public static final HtmlPrintWriterTag tt = new HtmlPrintWriterTag(HtmlPrintWriterTag._Tt);

	public static final HtmlPrintWriterTag u = new HtmlPrintWriterTag(HtmlPrintWriterTag._U);

	public static final HtmlPrintWriterTag ul = new HtmlPrintWriterTag(HtmlPrintWriterTag._Ul);

	public static final HtmlPrintWriterTag var = new HtmlPrintWriterTag(HtmlPrintWriterTag._Var);

	public static final HtmlPrintWriterTag wbr = new HtmlPrintWriterTag(HtmlPrintWriterTag._Wbr);

	public static final HtmlPrintWriterTag xml = new HtmlPrintWriterTag(HtmlPrintWriterTag._Xml);

	/**
	 * The last two instances wrap the codes after _Xml, 97 and 98. They close the set declared
	 * above.
	 */
	public static final HtmlPrintWriterTag wmlbr = new HtmlPrintWriterTag(HtmlPrintWriterTag._WmlBr);

	public static final HtmlPrintWriterTag wmlobj = new HtmlPrintWriterTag(
			HtmlPrintWriterTag._WmlObj);

	/**
	 * This package-private constructor leaves _value at 0. Any instance it makes equals unknown
	 * and has hash 629, the same as unknown.
	 */
	HtmlPrintWriterTag() {
	}

	/**
	 * The constructor is private, so no code outside this class can choose a code for a new
	 * instance. Outside callers get either a shared instance or a code-0 instance from the no-arg
	 * constructor.
	 */
	private HtmlPrintWriterTag(int value) {
		_value = value;
	}

	/**
	 * The hash is 17 * 37 + code, which is 629 + code. For example, td with code 84 hashes to 713.
	 * The formula is linear, so different codes never share a hash, and it agrees with equals
	 * because it uses the same single value.
	 */
	public int hashCode() {

		int hash = 17;

		hash = hash * 37 + _value;

		return hash;
	}

	/**
	 * Returns true only for another instance of this class with the same code. The comparison is
	 * symmetric, so two separate code-0 instances are equal to each other and to unknown.
	 */
	public boolean equals(Object src) throws ClassCastException {
		if (src == null)
			return false;

		// Any object that is not of this type returns false here, before the cast below is
		// reached, so that cast always succeeds.
		if (!(src instanceof HtmlPrintWriterTag))
			return false;

		HtmlPrintWriterTag srcObj = (HtmlPrintWriterTag) src;

		// The codes are compared through value() on both sides, not by object identity, so a
		// shared instance and a separately built instance with the same code count as equal.
		if (srcObj.value() != this.value())
			return false;

		return true;
	}

	/**
	 * This package-private accessor returns the raw code. It lets equals and other code in the
	 * package compare a tag against an int constant such as _Td.
	 */
	int value() {
		return _value;
	}
}
