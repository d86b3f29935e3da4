package com.brivobex;

/**
 * Notifier that Easemob shows new private messages with: EaseUI's notifier.
 */
public class EaseNotifier extends com.hyphenate.easeui.model.EaseNotifier {
}
