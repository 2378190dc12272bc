// Stand-in for the vivo push SDK (not served by any registry): a tapped notification.
package com.vivo.push.model;

public class UPSNotificationMessage {
}
