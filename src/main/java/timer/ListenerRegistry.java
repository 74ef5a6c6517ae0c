/*
 * Keeps a list of Registrations that match containers either by exact instance (null type, flags
 * -1) or by runtime class with a flag value. The add methods skip an entry that an existing
 * registration for the same target or type already covers, and the remove methods drop the first
 * matching one. matches reports whether any registration fits a given container and flags.
 */
package timer;

import app.element.Util;
import app.ui.Container;
import java.util.Enumeration;
import java.util.Vector;

public final class ListenerRegistry {
    private Vector registrations = new Vector();

    public final void addTarget(Container target) {
        Enumeration regs;
        Registration ref;

        for (regs = registrations.elements(); regs.hasMoreElements(); ) {
            ref = (Registration) regs.nextElement();
            // An entry is a duplicate only when the same instance is registered and its flags pass
            // Util.hasAllFlagsInt against -1.
            if ((ref.target == target) && Util.hasAllFlagsInt(ref.flags, -1)) { return; }
        }
        registrations.addElement(new Registration(this, null, -1, target));
    }

    public final void addType(Class type, int flags) {
        Enumeration regs;
        Registration ref;

        for (regs = registrations.elements(); regs.hasMoreElements(); ) {
            ref = (Registration) regs.nextElement();
            if ((ref.type == type) && Util.hasAllFlagsInt(ref.flags, flags)) { return; }
        }
        // Type entries carry a null target, while target entries carry a null type.
        registrations.addElement(new Registration(this, type, flags, null));
    }

    public final boolean removeTarget(Container target) {
        Enumeration regs;
        Registration ref;
        int index;

        // index advances with the enumeration so removeElementAt hits the entry just read, and
        // returning right after the removal avoids enumerating the Vector once it has changed.
        for (regs = registrations.elements(), index = 0; regs.hasMoreElements(); index++) {
            ref = (Registration) regs.nextElement();
            if ((ref.target == target) && Util.hasAllFlagsInt(ref.flags, -1)) {
                registrations.removeElementAt(index);
                return true;
            }
        }
        return false;
    }

    public final boolean removeType(Class type, int flags) {
        Enumeration regs;
        Registration ref;
        int index;

        for (regs = registrations.elements(), index = 0; regs.hasMoreElements(); index++) {
            ref = (Registration) regs.nextElement();
            // The null-target test keeps removeType from deleting instance registrations, whose
            // type is null.
            if ((ref.type == type) && (ref.target == null) && Util.hasAllFlagsInt(ref.flags, flags)) {
                registrations.removeElementAt(index);
                return true;
            }
        }
        return false;
    }

    public final boolean matches(Container target, int typeFlags) {
        Enumeration regs;
        Registration ref;
        boolean matches;

        for (regs = registrations.elements(), matches = false; regs.hasMoreElements() && !matches; ) {
            ref = (Registration) regs.nextElement();
            // Class matching uses equals on the runtime class, so a subclass of a registered type
            // does not match; the loop stops at the first hit.
            matches = ((target.getClass().equals(ref.type)) || (ref.target == target)) && Util.hasAllFlagsInt(ref.flags, typeFlags);
        }
        return matches;
    }
}
