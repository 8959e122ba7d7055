// Stand-in for the Audience Network ad SDK (com.facebook.ads): no ad service is reached.
package com.facebook.ads;

/**
 * An ad of any kind, as listeners receive it.
 */
public interface Ad {
}
