/*
 * Contract pairing generation with later verification, both driven by a VerifyParam subtype.
 */
package shz.core.verify;

public interface GenerateVerifyHandler<T extends VerifyParam<?, ?>> {

    void generate(T param);

    void verify(T param);

}
