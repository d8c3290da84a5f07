// Stand-in for the Facebook SDK's ShareContent (no Facebook reachable here): common base of the share contents.
package com.facebook.share.model;

public abstract class ShareContent {
}
