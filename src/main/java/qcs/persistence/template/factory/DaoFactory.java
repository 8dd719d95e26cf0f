package qcs.persistence.template.factory;

import org.apache.log4j.BasicConfigurator;

import qcs.annotations.desenv.Alteracao;
import qcs.annotations.desenv.Criacao;
import qcs.annotations.desenv.InformacoesDesenvolvimento;
import qcs.annotations.desenv.Projeto;

/**
 * Fornece a instancia das classes DAOs.
 * 
 * <code>factory = DaoFactory.getInstance();</code>
 */
@Criacao(objetivo="Criar uma classe que instanciará os DAOs",
		info=@InformacoesDesenvolvimento(
		autor=InformacoesDesenvolvimento.Autores.HELIO_CARVALHO,
		data="14/01/2010",
		projeto=Projeto.NomeProjeto.QcsFWBase_Desenvolvimento))

@Alteracao(descricao="Inclusão de anotações e comentários",
		solicitante=InformacoesDesenvolvimento.Autores.SOLANGE_ALBUQUERQUE,
		info=@InformacoesDesenvolvimento(
		autor=InformacoesDesenvolvimento.Autores.HELIO_CARVALHO,
		data="14/01/2010",
		projeto=Projeto.NomeProjeto.QcsFWBase_Atendesolicitação))

public class DaoFactory  {

	/**
	 * Shared instance, created on the first getInstance call and reused afterwards. It is
	 * protected and static, so subclasses and same-package code can read or replace it.
	 */
	protected static DaoFactory factory = null;

	/**
	 * Obtem a instancia a fabrica de Daos.
	 *
	 * @return instancia de DaoFactory.
	 */
	public static DaoFactory getInstance() {
		if (factory == null) {
			// Só na primeira chamada: cada configure do log4j acrescenta outro appender de console.
			BasicConfigurator.configure();
			factory = new DaoFactory();
		}
		return factory;
	}

}
