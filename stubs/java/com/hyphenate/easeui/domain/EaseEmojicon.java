// Stand-in for the EaseUI kit's EaseEmojicon: a big expression picked in the input menu (the stand-in menu offers none).
package com.hyphenate.easeui.domain;

public class EaseEmojicon {
}
