package qcs.annotations.desenv;

import java.lang.annotation.Documented;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Autor, data e projeto de um trabalho de desenvolvimento.
 */
@Documented
@Retention(RetentionPolicy.RUNTIME)
public @interface InformacoesDesenvolvimento {

	public enum Autores {
		HELIO_CARVALHO, SOLANGE_ALBUQUERQUE
	}

	Autores autor();

	/**
	 * Data no formato dd/MM/yyyy.
	 */
	String data();

	Projeto.NomeProjeto projeto();

}
