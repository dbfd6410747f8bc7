// Stand-in for the old Easemob chat SDK: chat settings.
package com.easemob.chat;

public class EMChatOptions {
}
