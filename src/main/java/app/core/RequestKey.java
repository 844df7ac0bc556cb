/*
 * Identifies a pending request by its referent and target; position and active are left out of
 * equals and hashCode, so keys differing only in those match. referent is compared by identity but
 * hashed with its hashCode.
 */
package app.core;

final class RequestKey {
    final Object referent;
    final RequestTarget request;
    final int position;
    volatile boolean active;

    RequestKey(final Object referent, final RequestTarget request,
               final int position) {
        this.referent = referent;
        this.request = request;
        this.position = position;
        this.active = true;
    }

    @Override
    public final boolean equals(final Object o) {
        if (o instanceof RequestKey) {
            final RequestKey other = (RequestKey) o;
            return this.referent == other.referent
                    && this.request.equals(other.request);
        }
        return false;
    }

    @Override
    public final int hashCode() {
        int result = referent.hashCode();
        result += this.request.key.hashCode();
        return result;
    }
}
