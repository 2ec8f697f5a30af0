package lib.pinyin.core;

// Holds the shared instance until it is first used.
class PinyinDefaults
{
	/**
	 * Built once, when this class is first loaded, with a null argument.
	 */
	static final PinyinResource defaultFormat = new PinyinResource(null);
}
