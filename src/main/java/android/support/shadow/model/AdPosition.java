package android.support.shadow.model;

import java.io.Serializable;

/**
 * One ad slot of a strategy; AdStrategy orders them by weight.
 */
public class AdPosition implements Serializable {
    private static final long serialVersionUID = 1L;
}
