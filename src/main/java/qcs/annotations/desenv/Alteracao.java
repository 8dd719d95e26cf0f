package qcs.annotations.desenv;

import java.lang.annotation.Documented;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Registra uma alteração feita na classe, quem a solicitou e os dados do desenvolvimento.
 */
@Documented
@Retention(RetentionPolicy.RUNTIME)
public @interface Alteracao {

	String descricao();

	/**
	 * Quem solicitou a alteração; vazio quando não informado.
	 */
	InformacoesDesenvolvimento.Autores[] solicitante() default {};

	InformacoesDesenvolvimento info();

}
